/*
 * The name ActivityManageAdmins starts the add-admin-from-contacts screen under (with the extra
 * "BusinessId", once READ_CONTACTS is granted). It is the same screen as
 * ActivityAddBusinessAdminFromContacts, whose static picked-contact state AddedMemberListAdapter
 * reads, so it adds nothing of its own.
 */
package com.calrovex.dainikaikya;

public class MainActivityAddMember extends ActivityAddBusinessAdminFromContacts {
}
