package app.officer.equipment.ui;

import app.medal.ui.MedalManagePage;
import app.net.GameData;
import app.officer.equipment.ui.list.OfficerEquipmentPage;
import app.officer.points.OfficerPanel;
import app.protocol.packet.OfficerBundle;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

/**
 * Tab container for the officer pages. With {@code pickWeapon} set, or in
 * mode 7, it shows the non-editable set of pages; modes 3 and 5 show only
 * the officer panel; the other listed modes show the full set, adding the
 * combination page when the current officer is marked.
 */
public class EquipmentTabsPage extends TabWindow2 {

    public OfficerBundle playerData;
    public OfficerPanel listPage;

    public EquipmentTabsPage(final TabWindow parent, boolean pickWeapon, int mode, int targetLevel) {
        super(parent);
        // The officer from 11002 is only read in the full-set branch, to decide on the
        // combination page.
        playerData = (OfficerBundle) GameData
                .getInstance().getPacket(11002);

        // When pickWeapon is true, mode is ignored and every page is built non-editable with mode
        // 0.
        if (pickWeapon) {
            listPage = new OfficerPanel(false, this, 0);
            addPage(listPage);

            OfficerEquipmentPage page = new OfficerEquipmentPage(
                    false, 0, targetLevel);
            addPage(page);

            app.ui.officer.learn.SkillListPanel skillPage = new app.ui.officer.learn.SkillListPanel(
                    false, this, 0);
            addPage(skillPage);

            MedalManagePage medalPage = new MedalManagePage(
                    true, this);
            addPage(medalPage);
        } else {

            // A mode not listed here adds no pages, and listPage stays null.
            switch (mode) {

                case 0x00:
                case 0x01:
                case 0x02:
                case 0x04:
                case 0x06:
                case 0x08:
                case 0x09:
                case 0x0A:
                case 0x0B: {

                    // Editable pages receive the real mode, unlike the mode 0 used by the
                    // read-only sets.
                    listPage = new OfficerPanel(
                            true, this, mode);

                    addPage(listPage);

                    OfficerEquipmentPage page = new OfficerEquipmentPage(
                            true, mode, targetLevel);
                    addPage(page);

                    app.ui.officer.learn.SkillListPanel skillPage = new app.ui.officer.learn.SkillListPanel(
                            true, this, mode);
                    addPage(skillPage);

                    // The combination page sits between the skill page and the medal page, so the
                    // medal tab's position depends on marked.
                    if (playerData.officer.marked == 1) {
                        app.officer.points.CombinationPage battlePage = new app.officer.points.CombinationPage();
                        addPage(battlePage);
                    }

                    MedalManagePage medalPage = new MedalManagePage(
                            false, this);
                    addPage(medalPage);

                    break;
                }

                // Modes 3 and 5 show only the list panel, so getListPage is still non-null.
                case 0x03:
                case 0x05: {

                    listPage = new OfficerPanel(
                            true, this, mode);

                    addPage(listPage);

                    break;
                }

                // Builds the same read-only set as the pickWeapon branch. Being the last case, it
                // needs no break.
                case 0x07: {

                    listPage = new OfficerPanel(
                            false, this, 0);
                    addPage(listPage);

                    OfficerEquipmentPage page = new OfficerEquipmentPage(
                            false, 0, targetLevel);
                    addPage(page);

                    app.ui.officer.learn.SkillListPanel skillPage = new app.ui.officer.learn.SkillListPanel(
                            false, this, 0);
                    addPage(skillPage);

                    MedalManagePage medalPage = new MedalManagePage(
                            true, this);
                    addPage(medalPage);
                }
            }
        }

        // Runs for every branch, including an unlisted mode that added no pages.
        setTitleRes(R.string.S10078);
        setIndex(10);
    }

    /**
     * Returns null when the mode added no pages.
     */
    public OfficerPanel getListPage() {
        return listPage;
    }
}
