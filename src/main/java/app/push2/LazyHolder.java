/*
 * Returns the LazyConfig held in LazyConfig.lazyInstance, cast from its getValue result.
 */
package app.push2;

import config.LazyConfig;

public abstract class LazyHolder {
    
    public static LazyConfig getInstance() {
        return (LazyConfig) LazyConfig.lazyInstance.getValue();
    }
}
