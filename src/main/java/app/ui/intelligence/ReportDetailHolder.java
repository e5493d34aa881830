package app.ui.intelligence;

/**
 * ArmyItemViewHolder (the views of one intelligence row) under the name the report lists use.
 */
public class ReportDetailHolder extends ArmyItemViewHolder {
}
