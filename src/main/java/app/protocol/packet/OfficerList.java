package app.protocol.packet;

/**
 * 11001 as the hire list reads it (officers, officerCount).
 */
public class OfficerList extends MilitarySchoolData {
}
