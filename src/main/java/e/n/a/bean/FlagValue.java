/*
 * Wraps a single boolean, set by the constructor and read through the public field.
 */
package e.n.a.bean;

public class FlagValue {
    public boolean flag;

    public FlagValue(boolean flag){
        this.flag = flag;
    }

}
