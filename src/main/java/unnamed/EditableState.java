package unnamed;

import org.apache.log4j.Logger;

/**
 * Holds a state's address, its model and a few display flags.
 *
 */
public class EditableState implements Cloneable
{

   /**
    * Static logger instance. All <code>EditableState</code> instances share the same logger.
    */
   private static final Logger logger = Logger.getLogger(EditableState.class);

   /** Flags whether the alternate name should be used. */

   protected boolean alternateName;

   protected boolean enabled;

   protected boolean locked;

   protected boolean hidden;

   protected HostAddress state;

   protected FriendContainer model;

   /**
    * Creates a copy of this instance, with copies of its state and model.
    *
    * @see Object#clone()
    */

   @Override
   public EditableState clone()
   {
      EditableState newState;

      try
      {
         // Flags are copied by super.clone; this class is Cloneable, so the catch is not expected
         // to run.
         newState = (EditableState) super.clone();
      } catch (CloneNotSupportedException e)
      {
         EditableState.logger.error(e, e);
         throw new Error("Clone failed.", e);
      }

      if (state != null)
      {
         // State and model are copied so the clone can be edited without changing this instance.
         newState.state = new HostAddress(state);
      }

      if (model != null)
      {
         newState.model = model.clone();
      }

      return newState;
   }

   public String getName()
   {
      // Requires a model; which name is returned depends on the alternateName flag.
      return alternateName ? model.getPlayerInfo().getLabel() : model.getPlayerInfo().getNickName();
   }

   public void setAlternateName(boolean alternateName)
   {
      this.alternateName = alternateName;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public void setLocked(boolean locked)
   {
      this.locked = locked;
   }

   public void setHidden(boolean hidden)
   {
      this.hidden = hidden;
   }

   public HostAddress getState()
   {
      return state;
   }

   public void setState(HostAddress state)
   {
      this.state = state;
   }

   public FriendContainer getModel()
   {
      return model;
   }

   public void setModel(FriendContainer model)
   {
      this.model = model;
   }

   public PlayerInfo getInfo()
   {
      // Both accessors delegate to the model, which must be set.
      return model.getPlayerInfo();
   }

   public HostedGameInfo getLayer()
   {
      return model.getFriendInfo();
   }
}
