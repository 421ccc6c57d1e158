/*
 * Static values that CropActivity reads when Done is tapped, so they must be set before then.
 */
package zennerio.myphotocallerscreen;

import zennerio.myphotocallerscreen.Splash.Subfile.Glob;

/**
 * Tells CropActivity where a picked photo goes: to the contact below when openfromcontact is
 * true, else to the default photo.
 */
public class LittlePrincessHelper {

    public static boolean openfromcontact = false;
    public static String contact_name;
    public static String contact_no;
    /**
     * Copied once when the class loads, so later changes to Glob.Edit_Folder_name do not reach it.
     */
    public static String Folder_Name = Glob.Edit_Folder_name;
}
