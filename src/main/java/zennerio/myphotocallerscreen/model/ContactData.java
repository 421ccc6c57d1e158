/*
 * Plain holder for one DatabaseHandler row (id, name, number and photo bytes), with getters for
 * everything except the id.
 */
package zennerio.myphotocallerscreen.model;

/**
 * A contact's photo as DatabaseHandler stores it: JPEG bytes under the normalized number.
 */
public class ContactData {

    private int id;
    private String name;
    private String number;
    private byte[] photo;

    public ContactData(int id, String name, String number, byte[] photo) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getPhoto() {
        return photo;
    }
}
