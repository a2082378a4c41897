/*
 * Draws the award background texture, loaded once in the constructor, across the panel after
 * setting the draw color to white.
 */
package unnamed;

public class AwardPanel extends ElementFactory {

   private ImageRegion background;

   public AwardPanel(ProjectResources res) {
      
      background = res.getTexture("images/altitude_ui_images/award_background_apeg.png");
      
   }

   @Override
   protected void layoutChildren(float ratio) {
     
   	GlDraw.setColor(RgbaColor.WHITE);
   	
   	
   
      background.drawAll();
  
   }
}
