package app.army.recall;

/**
 * CureDialog (the cure tab) under the name DeserterTabs adds it by.
 */
public class GridCell extends CureDialog {
}
