/*
 * Backs a contacts list view in which each row shows a contact's name, number and photo, plus a
 * checkbox. The checkbox reflects whether the local database holds an entry for that contact's
 * normalized number. The constructor keeps a full copy of the starting items, so filter can
 * rebuild the shown list by name substring. Ticking a row stores the contact's name and number in
 * LittlePrincessHelper's static fields and starts a gallery pick, while unticking deletes the
 * database entry. The context must be an Activity, because the gallery and camera requests are
 * started through it and their results arrive in that Activity's onActivityResult.
 */
package zennerio.myphotocallerscreen.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennerio.myphotocallerscreen.DatabaseHandler;
import zennerio.myphotocallerscreen.LittlePrincessHelper;
import zennerio.myphotocallerscreen.R;
import zennerio.myphotocallerscreen.model.ContactData;
import zennerio.myphotocallerscreen.model.ContactDetail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsListAdapter extends BaseAdapter {

    /**
     * The list the caller passed in, not a copy; filter clears and refills it, so the caller's
     * list changes too.
     */
    private List<ContactDetail> ContactDetail_list = null;
    /**
     * Unfiltered snapshot of the starting items; filter reads from it and never changes it.
     */
    private ArrayList<ContactDetail> arraylist;
    private Typeface type;
    private LayoutInflater mInflater;
    /**
     * Static, so constructing a new adapter replaces the context seen by every instance, including
     * the listeners of earlier adapters.
     */
    private static Context context;
    /**
     * Reassigned on each getView with the database lookup for the row being bound; null means no
     * entry for that number.
     */
    private ContactData contact;
    DatabaseHandler databaseHandler;
    private ContentResolver cr;

    private Uri mImageCaptureUri;
    /**
     * Public and static, and takePicture overwrites it with a timestamp name, so any reader sees
     * the most recent capture file name.
     */
    public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
    private File cropped_file_temp;
    public static final String TAG = "Set_Image_Activity";
    private String save_location;
    private String save_image_path;
    private Uri outputFileUri;
    private RelativeLayout rel_camera;
    private RelativeLayout rel_gallery;

    public ContactsListAdapter(Context context, ArrayList<ContactDetail> ContactDetail_list) {
        try {
            ContactsListAdapter.context = context;
            this.ContactDetail_list = ContactDetail_list;
            context.getContentResolver();
            mInflater = LayoutInflater.from(context);
            contact = new ContactData(0, null, null, null);
            databaseHandler = new DatabaseHandler(context);

            // Copied before any filtering, so an empty query can restore every item.
            this.arraylist = new ArrayList<ContactDetail>();
            this.arraylist.addAll(ContactDetail_list);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the contact's photo stream through the Contacts provider and decodes it, returning
     * null when the contact has no photo stream. The stream is closed after decoding, and a
     * failure to close is only printed.
     */
    public static Bitmap loadContactPhoto(ContentResolver cr, long contactId) {

        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
        if (input == null) {
            return null;
        }
        Bitmap photo = BitmapFactory.decodeStream(input);
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photo;
    }

    /**
     * Request code 1 goes to the hosting Activity's onActivityResult; the cast throws
     * ClassCastException if the context is not an Activity.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        ((Activity)context).startActivityForResult(photoPickerIntent, 1);
    }

    /**
     * Builds a timestamped JPEG path in the app folder on external storage, removes any file
     * already at that path and creates the folder if it is missing. It then asks the camera to
     * write its output there under request code 2. The file and its URI are kept in fields; any
     * exception is printed and the camera is not started.
     */
    private void takePicture() {
        try {
            this.save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + LittlePrincessHelper.Folder_Name;
            // Create a timestamped file name
            TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".jpg";

            // Temporary cropped photo file
            File old_cropped_file_temp = new File(this.save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);

            // If the old temporary file exist delete it
            if (old_cropped_file_temp.exists()) {
                old_cropped_file_temp.delete();
            }

            // Check if the directory exist
            File dir = new File(this.save_location);
            if (!dir.exists()) {
                // Create the new directory
                dir.mkdirs();
            }

            // Temporary cropped photo file
            File cropped_file_temp = new File(this.save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);

            // Create the new intent
            Intent intent_cam = new Intent("android.media.action.IMAGE_CAPTURE");

            this.cropped_file_temp = cropped_file_temp;

            this.outputFileUri = Uri.fromFile(cropped_file_temp);

            intent_cam.putExtra(MediaStore.EXTRA_OUTPUT, this.outputFileUri);
            ((Activity)context).startActivityForResult(intent_cam, 2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the gallery pick, then dismisses the dialog held in the dialog field.
     */
    class OpenGalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openGallery();
            dialog.dismiss();
        }
    }

    class TakePictureClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            takePicture();
            dialog.dismiss();
        }
    }

    Dialog dialog;

    /**
     * The static fields are set before the gallery starts, so they already hold this contact when
     * the pick result comes back.
     */
    protected final void pickContactPhoto(String c_name, String c_list) {
        LittlePrincessHelper.openfromcontact = true;
        LittlePrincessHelper.contact_name = c_name;
        LittlePrincessHelper.contact_no = c_list;
        openGallery();
    }

    /**
     * Matches case-insensitively on contact name using the default locale, and an empty query
     * restores every item. For example, the query "AN" becomes "an", which keeps "Anna" and "Dan"
     * but drops "Bob". A null query throws before the list is cleared; the exception is printed
     * and the list stays as it was.
     */
    public void filter(String charText) {
        try{
            charText = charText.toLowerCase(Locale.getDefault());
            ContactDetail_list.clear();
            if (charText.length() == 0) {
                ContactDetail_list.addAll(arraylist);
            } else {
                for (ContactDetail contactDetail : arraylist) {
                    if (contactDetail.getContact_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        ContactDetail_list.add(contactDetail);
                    }
                }
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return ContactDetail_list.size();
    }

    @Override
    public ContactDetail getItem(int position) {
        return ContactDetail_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses the row's cached holder when a recycled view is given; otherwise it inflates the row
     * and stores its views in the tag. Each call queries the database for the row's number, so the
     * checkbox state is recomputed on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppViewHolder holder;
        if (convertView == null) {
            try {
                convertView = mInflater.inflate(R.layout.contacts_row, null);
                holder = new AppViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.checklist = (CheckBox) convertView.findViewById(R.id.checklist);
                convertView.setTag(holder);
            }catch (Exception e){
                e.printStackTrace();
                return parent;
            }
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        holder.tv_name.setTypeface(type);
        holder.tv_details.setTypeface(type);

        final String contact_name = ContactDetail_list.get(position).getContact_name();
        holder.setTxtName(contact_name);

        final String contact_list = ContactDetail_list.get(position).getContact_list();
        holder.setTxtContact(contact_list);

        Bitmap contact_photo = ContactDetail_list.get(position).getContact_photo();
        // Falls back to the bundled placeholder when the contact has no photo; that resource is
        // decoded again on every bind.
        Bitmap img_logo = (contact_photo == null) ? BitmapFactory.decodeResource(context.getResources(), R.drawable.user_img) : contact_photo;

        holder.setImgLogo(img_logo);

        // Keep digits and '+' only, then at most the last 10 characters
        String numberWithoutSpaces = contact_list.replaceAll(" ", "");
        // For example, "+91 98765-43210" becomes "+919876543210", which is 13 characters, and is
        // then cut to "9876543210".
        String ph_no = numberWithoutSpaces.replaceAll("[^0-9\\+]", "");
        if (ph_no.length() > 10) {
            ph_no = ph_no.substring(ph_no.length() - 10);
        }

        contact = databaseHandler.getContact(ph_no);

            if (contact != null) {
                holder.checklist.setChecked(true);
            } else {
                holder.checklist.setChecked(false);
            }

        // ph_no is reassigned above and so cannot be captured by the listener below; this final
        // copy can.
        final String normalizedNumber = ph_no;

        // A new listener is set on each bind, replacing the one left from the row's previous
        // position.
        holder.checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so checked means the user
                // just ticked it. Ticking only starts the gallery pick; this adapter writes
                // nothing to the database on that path.
                if (holder.checklist.isChecked()) {
                    pickContactPhoto(contact_name,normalizedNumber);
                } else {

                    databaseHandler.deleteContact(normalizedNumber);
                    Toast.makeText(context, "Photo successfully remove from Contact...", Toast.LENGTH_SHORT).show();

                }
            }
        });

        return convertView;
    }


    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public class AppViewHolder {

        private TextView tv_name, tv_details;
        private CheckBox checklist;
        private ImageView iv_photo;

        public void setImgLogo(Bitmap img_logo) {
            iv_photo.setImageBitmap(img_logo);
        }

        public void setTxtName(String name) {
            tv_name.setText(name);
        }

        public void setTxtContact(String contect) {
            tv_details.setText(contect);
        }
    }

}
