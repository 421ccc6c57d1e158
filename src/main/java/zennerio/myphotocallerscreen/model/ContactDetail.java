/*
 * Read-only holder of a contact's display name, number and photo Bitmap, which SetPhotoActivity
 * fills and hands to ContactsListAdapter.
 */
package zennerio.myphotocallerscreen.model;

import android.graphics.Bitmap;

/**
 * A contact of the phone as the contacts screen lists it.
 */
public class ContactDetail {

    private String contact_name;
    private String contact_list;
    /**
     * May be null, and is loaded once when the contacts screen opens.
     */
    private Bitmap contact_photo;

    public ContactDetail(String contact_name, String contact_list, Bitmap contact_photo) {
        this.contact_name = contact_name;
        this.contact_list = contact_list;
        this.contact_photo = contact_photo;
    }

    public String getContact_name() {
        return contact_name;
    }

    /**
     * The number as the phone shows it.
     */
    public String getContact_list() {
        return contact_list;
    }

    /**
     * Null when the contact has no photo.
     */
    public Bitmap getContact_photo() {
        return contact_photo;
    }
}
