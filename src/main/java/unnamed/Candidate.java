/*
 * Pairs a Renderable with a float score; both fields are mutable.
 */
package unnamed;

class Candidate {
   float score;
   Renderable entity;

   public Candidate(float score, Renderable entity) {
      this.score = score;
      this.entity = entity;
   }
}
