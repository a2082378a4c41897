/*
 * Listens for "value" changes on a source field and copies them into a linked formatted field. It
 * copies only while the linked field still shows the source's previous value, so a value typed
 * there by hand is kept.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;

class NumericFieldSync
   implements PropertyChangeListener
{

   /* (non-Javadoc)
    * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
    */
   @Override
   public void propertyChange(PropertyChangeEvent event)
   {
      // Other properties are ignored. Old, new and linked values must all be non-null Numbers, or
      // the cast or intValue call throws.
      if (event.getPropertyName().equals("value"))
      {
         // Example: the source goes from 10 to 20 while the linked field holds 10, so it becomes
         // 20. If the linked field held 15, it stays 15.
         Number oldValue = (Number) event.getOldValue();
         Number newValue = (Number) event.getNewValue();
         Number controlValue = (Number) NumericFieldSync.this.field.getValue();

         // Follow the change only while the field still holds the old value
         if (oldValue.intValue() == controlValue.intValue())
         {
            // The new value is truncated to an int before it is stored.
            NumericFieldSync.this.field.setValue(newValue.intValue());
         }
      }
   }

   NumericFieldSync(JFormattedTextField controlField)
   {
      this.field = controlField;
   }


   private final JFormattedTextField field;
}
