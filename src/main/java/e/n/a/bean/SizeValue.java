/*
 * Holds one int size, set by the constructor and returned by getSize.
 */
package e.n.a.bean;

public class SizeValue {

   public int size;

   public SizeValue(int size){
      this.size = size;
   }
   public int getSize(){
      return this.size;
   }
}
