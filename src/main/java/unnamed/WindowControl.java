/*
 * Declares setters a window implementation must provide for its enabled state, scale, theme, mode,
 * visibility, size and frame behaviour, each taking one value and returning nothing.
 */
package unnamed;

import java.awt.Dimension;

public abstract interface WindowControl
{
  public abstract void setEnabled(boolean paramBoolean);

  public abstract void setScale(float paramFloat);

  public abstract void setTheme(TextureQuality paramGraphicsContext);

  public abstract void setMode(Priority paramPriority);

  public abstract void setVisible(boolean paramBoolean);

  public abstract void setSize(Dimension paramDimension);

  public abstract void setResizable(boolean paramBoolean);

  public abstract void setUndecorated(boolean paramBoolean);

  public abstract void setAlwaysOnTop(boolean paramBoolean);
}
