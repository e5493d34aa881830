/*
 * Pairs a time with an amount and a rate, kept exactly as passed.
 */
package app.battle.model2;

public class TimedValue {
    public long time;
    public int amount;
    public int rate;

    public TimedValue(long time, int amount, int rate) {
        this.time = time;
        this.amount = amount;
        this.rate = rate;
    }
}
