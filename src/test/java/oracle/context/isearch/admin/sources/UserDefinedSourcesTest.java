/*
 * Adds a user-defined source type 'Wiki' through CaboUserDefinedSourceType, then gives it two
 * parameters and updates it. Next, a source of that type is made with the wizard. The wizard takes
 * parameter values as indexed param_list rows keyed by the parameter ids read from
 * WK$DATA_SOURCE_PARAM. Deleting a parameter afterwards removes both its definition and the value
 * the source stored for it.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** User-defined source types with their parameters, and a source of such a type made by the wizard. */
class UserDefinedSourcesTest
{
    /**
     * Ends in a space so each script line reads as class, method, then arguments.
     */
    private static final String TYPES = "oracle.context.isearch.admin.sources.CaboUserDefinedSourceType ";

    @Test
    void typeParametersAndSource() throws Exception
    {
        // The list page is read first, then createSourceType adds the type with its class and jar
        // names.
        Scripts.withInstance("agents", "AGENTS", ""
            + TYPES + "readDBValues page=sources_custom_type_list\n"
            + TYPES + "createSourceType p_name=Wiki p_desc=wiki p_java_class_name=com.example.WikiAgent p_jarfile_name=wiki.jar\n");
        String type = Scripts.query("SELECT ST_ID FROM WKSYS.WK$DATA_SOURCE_TYPE WHERE ST_NAME = ?", "Wiki");
        // token is marked with p_encrypt=Y. The update names its jar with p_jar_file_name, the key
        // the edit page uses, and the stored jar must become wiki2.jar.
        String out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("agents") + "\n"
            + TYPES + "readDBValues page=sources_custom_type_list\n"
            + TYPES + "readParamValues page=sources_custom_type_new1 p_id=" + type + "\n"
            + TYPES + "addParameter p_id=" + type + " p_name=space p_desc=Wiki+space p_encrypt=N\n"
            + TYPES + "addParameter p_id=" + type + " p_name=token p_desc=Access+token p_encrypt=Y\n"
            + TYPES + "updateSourceType page=sources_custom_type_edit p_id=" + type
            + " p_name=Wiki p_desc=Team+wiki p_java_class_name=com.example.WikiAgent p_jar_file_name=wiki2.jar\n");
        // These ids feed the wizard's param_list rows and the later deleteParameter.
        String space = Scripts.query("SELECT PA_ID FROM WKSYS.WK$DATA_SOURCE_PARAM WHERE PA_NAME = ?", "space");
        String token = Scripts.query("SELECT PA_ID FROM WKSYS.WK$DATA_SOURCE_PARAM WHERE PA_NAME = ?", "token");
        assertEquals("Y", Scripts.query("SELECT PA_ENCRYPT FROM WKSYS.WK$DATA_SOURCE_PARAM WHERE PA_NAME = ?", "token"), out);
        assertEquals("wiki2.jar", Scripts.query("SELECT ST_JAR_FILE FROM WKSYS.WK$DATA_SOURCE_TYPE WHERE ST_ID = ?", type), out);
        // The page output carries a message key after the update.
        assertTrue(out.contains("result msgKey = "), out);

        // The order is: source list, a createSource redirect for the new type, finish of wizard
        // step 1, the list again, then removal of the token parameter. Row 0 sets space to ENG.
        // Row 1 sets token and is marked encrypted.
        out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("agents") + "\n"
            + "oracle.context.isearch.admin.sources.CaboSourceController getSourceList page=user_source_list\n"
            + "oracle.context.isearch.admin.sources.CaboSourceController pageRedirection page=user_source_list event=createSource p_ds_type=" + type + "\n"
            + "oracle.context.isearch.admin.sources.CaboCrawlableSource createSourceWizard page=user_crawlable_new1 event=finishStep1"
            + " p_name=teamwiki p_default_lang=de param_list:p_param_id:0=" + space + " param_list:p_param_value:0=ENG"
            + " param_list:p_param_id:1=" + token + " param_list:p_param_value:1=s3cret param_list:p_param_encrypt:1=Y\n"
            + "oracle.context.isearch.admin.sources.CaboSourceController getSourceList page=user_source_list\n"
            + TYPES + "readParamValues page=sources_custom_type_new1 p_id=" + type + "\n"
            + TYPES + "deleteParameter p_id=" + type + " p_param_id=" + token + "\n");
        assertTrue(out.contains("destination = user_crawlable_new1.jsp"), out);
        // Only the output from the last list call is checked, the one made after the wizard.
        String list = out.substring(out.lastIndexOf("== CaboSourceController.getSourceList"));
        // (?s) lets .* span lines. [^\]]* keeps teamwiki inside the first bracketed table after
        // tableKey.
        assertTrue(list.matches("(?s).*result tableKey = \\[\\{[^\\]]*teamwiki.*"), out);
        String ds = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "teamwiki");
        // The new source has the user type's id as its type and the language from p_default_lang.
        assertEquals(type, Scripts.query("SELECT DS_TYPE_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", ds), out);
        assertEquals("de", Scripts.query("SELECT DS_DEFLANG FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", ds), out);
        assertEquals("ENG", Scripts.query("SELECT PV_VALUE FROM WKSYS.WK$DATA_SOURCE_PARAM_VAL WHERE PV_DS_ID = " + ds + " AND PV_PA_ID = ?", space), out);
        // deleteParameter drops the parameter definition.
        assertNull(Scripts.query("SELECT PA_ID FROM WKSYS.WK$DATA_SOURCE_PARAM WHERE PA_NAME = ?", "token"), out);
        // It also drops the value the source held for it.
        assertNull(Scripts.query("SELECT PV_VALUE FROM WKSYS.WK$DATA_SOURCE_PARAM_VAL WHERE PV_PA_ID = ?", token), out);
    }
}
