/*
 * Acts as a Transformer that maps a FieldBinding to its owner's title, throwing
 * IllegalArgumentException when that title is null.
 */
package unnamed;

class NameMapper implements Transformer {
   final MultiValueEditor source;

   NameMapper(MultiValueEditor source) {
      this.source = source;
   }

   public String extractName(FieldBinding member) {
      String name = member.getOwner().getTitle();
      if (name == null) {
         throw new IllegalArgumentException(member.getOwner() + ".getName() is null");
      } else {
         return name;
      }
   }

   public Object transform(Object o) {
      return extractName((FieldBinding)o);
   }
}
