/*
 * Carries one int index, given at construction and returned by getIndex.
 */
package e.n.a.bean;

public class IndexValue {
    public int index;

    public IndexValue(int index){
        this.index = index;
    }
    public int getIndex(){
        return index;
    }
}
