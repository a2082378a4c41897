package unnamed;

import java.util.List;

/**
 * Returns list items in the order drawn by a ShuffleDeck sized to the list at construction. reset
 * reshuffles the deck.
 */
public class ValueSelector {
   private List items;
   private ShuffleDeck randomizer;

   public ValueSelector(List items, boolean avoidAdjacentDuplicates) {
      this.items = items;
      this.randomizer = new ShuffleDeck(items.size(), avoidAdjacentDuplicates);
   }

   public Object next() {
      return this.items.get(this.randomizer.next());
   }

   public void reset() {
      this.randomizer.shuffle();
   }
}
