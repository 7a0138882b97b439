/*
 * Creates scheduling work items for SPSS syntax jobs and supplies the property page provider used
 * to edit them. The no-argument createNewWork sets the fixed work type, and both the template
 * overload and makeCopy build on it, so every work they produce carries that type. A template
 * string is stored as a single parameters attribute, while a copy rebuilds each attribute pair of
 * the source work.
 */
package com.qualara.mgmt.prms.spss.ui.work;

import com.qualara.mgmt.prms.core.work.IWorkFactory;
import com.qualara.mgmt.prms.spss.ui.properties.SPSSSyntaxProperties;
import com.qualara.mgmt.prms.ui.event.IEventPropertyPageProvider;
import com.qualara.process.scheduling.AttributeValuePair;
import com.qualara.process.scheduling.GenericWork;
import com.qualara.process.scheduling.Work;

public class SPSSSyntaxWorkFactory implements IWorkFactory
{
    /**
     * Every work from this factory gets this type, including copies, whatever type the source work
     * had.
     */
    public static final String WORK_TYPE = "ModelManagement.SPSSSyntaxWork";
    public static final String PARAMETERS_ATTR = "parameters";
    //attribute names
    public static final String OBJECTTYPE_GENERAL_VERSION = "SPSSB.General.Version";
     public static final String OBJECTTYPE_GENERAL_SERVER = "SPSSB.General.SPSSServer";
    public static final String OBJECTTYPE_GENERAL = "SPSSB.General";
    public static final String OBJECTTYPE_GENERAL_CREDENTIALS = "SPSSB.General.Credentials";
    public static final String OBJECTTYPE_GENERAL_ADDITIONAL_ARGS = "SPSSB.General.AdditionalArgs";
    public static final String OBJECTTYPE_RESULTS = "SPSSB.Results";
    public static final String OBJECTTYPE_GENERAL_COMPLETION = "General.Completion";
    public static final String OBJECTTYPE_WARNING_EXPRESSION = "warningExpression";
    
    public static final String OBJECTTYPE_CONTENT_REPOSITORY_GENERAL_SERVER = "Repository.General.RepositoryServer";
    public static final String OBJECTTYPE_REPOSITORY_GENERAL = "Repository.General";
    public static final String OBJECTTYPE_CONTENT_REPOSITORY_GENERAL_CREDENTIALS = "Repository.General.Credentials";
    
    public SPSSSyntaxWorkFactory()
    {
        super();
    }
    
    @Override
    public Work createNewWork()
    {
        GenericWork result = new GenericWork();
        result.setWorkType(WORK_TYPE);
        return result;
    }
    
    @Override
    public Work createNewWork(final String template)
    {
        // A null template yields null rather than an empty work, so callers must check the result.
        if (template == null) {
            return null;
        }
        // The cast holds because the no-argument createNewWork always returns a GenericWork.
        GenericWork result = (GenericWork)this.createNewWork();
        AttributeValuePair pair = new AttributeValuePair();
        pair.setAttributeName(PARAMETERS_ATTR);
        pair.setValue(template);
        result.addAttributeValuePair(pair);
        return result;
    }
    
    @Override
    public Work makeCopy(final Work work)
    {
        // The work must be a GenericWork, or this cast throws ClassCastException.
        GenericWork original = (GenericWork)work;
        GenericWork copy = (GenericWork)this.createNewWork();
        AttributeValuePair[] originalAttributes = original.getAttributeValuePair();
        AttributeValuePair[] copyAttributes = new AttributeValuePair[originalAttributes.length];
        // Each pair is a new object, so changing a pair on the copy leaves the original's pair
        // untouched, though values are passed on exactly as getValue returns them.
        for (int i = 0; i < originalAttributes.length; ++i) {
            AttributeValuePair copyAttribute = new AttributeValuePair();
            copyAttribute.setAttributeName(originalAttributes[i].getAttributeName());
            copyAttribute.setValue(originalAttributes[i].getValue());
            copyAttributes[i] = copyAttribute;
        }
        copy.setAttributeValuePair(copyAttributes);
        return copy;
    }
    
    @Override
    public IEventPropertyPageProvider getPropertyPageProvider()
    {
        // A new provider is built on each call, so no page state is shared between callers.
        return new SPSSSyntaxProperties();
    }
}
