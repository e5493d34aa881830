package app.engine.state;

import app.core.BasePanel;

/**
 * Produces new {@link BasePanel} instances based on a registered prototype.
 */
public class PrototypeFactory {

    public static PrototypeFactory instance;

    public BasePanel prototype;

    public static PrototypeFactory getInstance() {
        if (instance == null) {
            instance = new PrototypeFactory();
        }
        return instance;
    }

    /** Creates a fresh panel of the registered prototype's class. */
    public BasePanel create() {
        if (prototype != null) {
            try {
                // Needs a public no-argument constructor. Any failure is printed, and create
                // returns null, as it does with no prototype.
                return prototype.getClass().newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
