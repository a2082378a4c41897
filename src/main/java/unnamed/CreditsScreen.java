/*
 * A draggable, closable window that lays out the fixed CREDITS table inside a scroll pane. Each
 * group is a heading string followed by entries made of a pipe-separated name, an optional role
 * and an optional URL. buildContent places a gold-underlined heading or a name row with a
 * right-aligned role and a thin separator, while a running y only grows. setSize later refits the
 * scroll area to the window's client size.
 */
package unnamed;

public class CreditsScreen extends UiWindow {
   private static final String[][] CREDITS = new String[][]{{"Example Studio", "Alex Sample\t\t\t| design + programming", "Jordan Doe\t\t\t\t| design + programming"}, {"Additional Help", "Casey Roe\t\t\t| art\t\t\t\t| http://art.example/", "Morgan Poe\t\t\t| design", "Riley Moe\t\t\t\t| sound effects\t\t| http://sound-one.example/", "Taylor Loe\t\t\t| sound effects\t\t| http://sound-two.example/", "Jamie Coe\t\t\t\t| music\t\t\t\t| http://music.example/", "'Mapper' Sam Hoe \t\t| maps", "'Composer' Pat Hoe | maps + music"}, {"Special Thanks", "Chris Sample\t\t| design", "'Tester'\t\t\t| balance"}};
   private ElementFactory scroll;
   private ScrollPane scrollPane;
   private ElementFactory content;

   public CreditsScreen(ProjectResources w) {
      super((UiWindow)null, "Credits - Altitude");
      this.setCloseButtonVisible(true);
      this.setDragEnabled(true);
      this.buildContent(w);
   }

   private void buildContent(ProjectResources w) {
      this.scroll = new ElementFactory();
      this.scroll.setSize(ServiceLocator.getFormSize(), ServiceLocator.getFormPadding());
      this.addChild(this.scroll);
      this.content = new ElementFactory();
      this.content.addChild(ServiceLocator.getGridStyle(), new LayoutLevels(1, 1, 5));
      this.scrollPane = new ScrollPane(this.content, ScrollPolicy.NEVER, ScrollPolicy.AS_NEEDED);
      this.scrollPane.setAnchorBottom(true);
      this.scroll.addChild(this.scrollPane);
      StateImageBorder goldBorder = new StateImageBorder(RgbaColor.GOLD);
      StateColorBorder blackBorder = new StateColorBorder(1, RgbaColor.BLACK);
      StateImageBorder darkBorder = new StateImageBorder(new RgbaColor(1.0F, 0.6F, 0.6F));
      FontRenderer nameFont = w.loadData(FontType.REGULAR);
      FontRenderer textFont = w.loadData(FontType.REGULAR);
      LinkCallback linkListener = new CreditsLinkListener(this);
      int y = 0;

      // Groups and entries are visited from last to first while y only increases, so the last
      // group gets the smallest y. Within a group, the heading (index 0) is placed after all of
      // its entries.
      for(int i = CREDITS.length - 1; i >= 0; --i) {
         for(int j = CREDITS[i].length - 1; j >= 0; --j) {
            if(j == 0) {
               int x = 0;
               // Each heading is preceded by a 5-pixel gap, and after it y grows by the heading
               // height plus 25.
               y += 5;
               TextBox underline = new TextBox((String)null);
               underline.addChild(goldBorder, new LayoutLevels(0, 0, 0));
               underline.addChild(blackBorder, new LayoutLevels(1, 1, 5));
               underline.setPosition(x, y);
               this.content.addChild(underline);
               int headingX = 0;
               TextPanel heading = new TextPanel("", nameFont, RgbaColor.GOLD);
               heading.setText(CREDITS[i][j], false);
               heading.setPosition(headingX, y);
               this.content.addChild(heading);
               // The underline is sized only after the heading text is set, so it matches the
               // heading's width and is 3 high.
               underline.setSize(heading.getSize().width, 3);
               y += heading.getHeight();
               y += 25;
            } else {
               int maxX = 550;
               // The pipe must be escaped because split takes a regex. For example, 'A | art | U'
               // yields name A, role art and URL U after trimming, while an entry with no pipe
               // leaves role and url null.
               String[] parts = CREDITS[i][j].split("\\|");
               String name = parts[0].trim();
               String role = parts.length > 1?parts[1].trim():null;
               String url = parts.length > 2?parts[2].trim():null;
               // a given URL turns the name into a link
               if(url != null) {
                  // For example, url U and name N give the string &U&N&.
                  name = new StringBuilder("&").append(url).append("&").append(name).append("&").toString();
               }

               int x = 30;
               TextPanel nameLabel = new TextPanel("", textFont, RgbaColor.WHITE);
               nameLabel.setLinkHandler(linkListener);
               nameLabel.setText(name, false);
               nameLabel.setPosition(x, y);
               this.content.addChild(nameLabel);
               if(role != null) {
                  TextPanel roleLabel = new TextPanel("", textFont, RgbaColor.WHITE);
                  roleLabel.setLinkHandler(linkListener);
                  roleLabel.setText(role, false);
                  // The panel is widened by 2 before positioning, so maxX minus that width puts
                  // the widened panel's right edge at exactly 550.
                  roleLabel.setSize(roleLabel.getWidth() + 2, roleLabel.getHeight());
                  roleLabel.setPosition(maxX - roleLabel.getWidth(), y);
                  this.content.addChild(roleLabel);
               }

               TextBox separator = new TextBox((String)null);
               separator.addChild(darkBorder, new LayoutLevels(0, 0, 0));
               separator.setPosition(x, y);
               // The separator spans from x=30 to maxX=550, making it 520 wide and 1 high, on the
               // same y as the name.
               separator.setSize(maxX - x, 1);
               this.content.addChild(separator);
               // Only the name label's height advances y; the role label's height is not counted.
               y += nameLabel.getHeight();
            }
         }
      }

      this.content.setSize(this.content.getPreferredSize());
   }

   public void setSize(int width, int height) {
      super.setSize(width, height);
      // scroll stays null until buildContent has run, so calls made before then only resize the
      // window itself.
      if(this.scroll != null) {
         this.scroll.setSize(this.getClientSize());
         this.scrollPane.setSize(this.scroll.getMinimumSize());
         // The content keeps its current content width but takes its preferred height.
         this.content.setSize(this.content.getContentSize().width, this.content.getPreferredSize().height);
      }
   }
}
