/*
 * Holds the default photo's folder name, copied from StartActivity.folderName when Glob is first
 * loaded.
 */
package zennerio.myphotocallerscreen.Splash.Subfile;

import zennerio.myphotocallerscreen.StartActivity;

public class Glob {

    /**
     * Folder under external storage that holds the default photo, photo.jpeg.
     */
    public static String Edit_Folder_name = StartActivity.folderName;
}
