/*
 * Holds the integer type that BoostController reads to pick result text.
 */
package app.toolbox.full.boost;

public class BoostConfig {

    int type = 1;
    public BoostConfig(int type){
        this.type=type;
    }

}
