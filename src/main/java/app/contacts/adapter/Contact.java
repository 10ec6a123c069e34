/*
 * Plain serializable record of a contact's name, phone number and ID.
 */
package app.contacts.adapter;

import java.io.Serializable;

public class Contact implements Serializable {

    public String name;
    public String number;
    public String contactId;

}
