/*
 * An immutable name and length pair with value equality. A null name is allowed.
 */
package unnamed;

public class ResourceDescriptor {
   final String name;
   final long length;

   public ResourceDescriptor(String name, long length) {
      this.name = name;
      this.length = length;
   }

   public String getName() {
      return this.name;
   }

   public long getLength() {
      return this.length;
   }

   @Override
   public String toString() {
      return "RMD[" + this.getName() + "," + this.getLength() + "]";
   }

   @Override
   public int hashCode() {
      int prime = 31;
      int result = 1;
      result = 31 * result + (this.name == null?0:this.name.hashCode());
      // Folds the long by XORing its high and low 32 bits before mixing.
      result = 31 * result + (int)(this.length ^ this.length >>> 32);
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         ResourceDescriptor other = (ResourceDescriptor)obj;
         // Two null names count as equal, matching hashCode's zero for null.
         if(this.name == null) {
            if(other.name != null) {
               return false;
            }
         } else if(!this.name.equals(other.name)) {
            return false;
         }

         if(this.length != other.length) {
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * The shared serializer instance exposed for this type.
    */
   public static final BotProvider EMPTY_CODEC = new RecentMapSerializer();
}
