/*
 * Shows command hints above a text field while a command is typed. setSource parses the typed text
 * into currentSource and, on success, layoutBoxes fills a value box (usage, current and default
 * value) and a description box (argument labels and descriptions), then stacks them above the
 * field. handleInput cycles through the arguments with Tab, Down and Up and returns the text to
 * put into the field. setSize must run before layout, since it sets the width and the height
 * budget the two boxes share.
 */
package unnamed;

import java.awt.Dimension;

import org.lwjgl.input.Keyboard;

public class ItemTooltip
{

    /**
     * Colour that highlights the current and default values inside the value box text.
     */
    public static final RgbaColor textColor = RgbaColor.YELLOW;

    TextPromptPanel valueBox;
    TextPromptPanel descriptionBox;

    /**
     * Set by setSize to the given height minus one margin; layoutBoxes splits it between the two
     * boxes.
     */
    private int maxHeight;

    CommandSpec currentSource; // command being typed at the moment, if any
    /**
     * setSource resets this to -1 so the first Tab or Down lands on argument 0.
     */
    int currentIndex;
    private VoteManager client;
    private Dimension size = new Dimension();
    private TextField window;

    public ItemTooltip(VoteManager client, TextField window)
    {
        this.client = client;
        this.valueBox = new TextPromptPanel();
        descriptionBox = new TextPromptPanel();
        this.window = window;
    }

    // parse the typed text into the current command
    public void setSource(String source)
    {
        // Empty text clears the command, and an unparsable one leaves currentSource null through
        // the parse result; both hide the boxes.
        if (source.length() <= 0)
        {
            currentSource = null;
            hide();
            return;
        }
        currentSource = Command.parse(client, source);
        if (currentSource == null)
        {
            hide();
        }
        else
        {
            // update display
            currentIndex = -1;
            layoutBoxes();
        }
    }

    public String handleInput(KeyboardEvent event)
    {
        // Returns replacement text for the field, or null when the key is left alone; needs a
        // parsed command with an argument array.
        if (currentSource == null || currentSource.getArgs() == null)
            return null;
        // check for suffixed commands
        if (currentSource.getCommand() != null
                && currentSource.isSuffixed()
                && (currentSource.getCommand() == client.findCommand("reply") || currentSource
                        .getCommand() == client.findCommand("r")))
        {
            // The cast holds only if the commands found under "reply" and "r" are ReplyCommand
            // instances; the prefix is re-parsed through setSource and returned for the field to
            // show.
            String text = ((ReplyCommand) currentSource.getCommand()).getPrefix();
            setSource(text);
            return text;
        }
        if (!event.isConsumed() && event.isPressed())
        {
            // Example with 3 arguments: from -1, Tab gives 0, and Tab at 2 wraps to 0; Up from -1
            // goes to -2, which wraps to 2.
            if (event.getKeyCode() == Keyboard.KEY_TAB || event.getKeyCode() == Keyboard.KEY_DOWN)
            {
                // go to next
                currentIndex++;
                // check limit
                if (currentIndex >= currentSource.getArgs().length)
                    currentIndex = 0;
                event.clearState();
                return getCurrentValue();
            }
            else if (event.getKeyCode() == Keyboard.KEY_UP)
            {
                // go to previous
                currentIndex--;
                // check limit
                if (currentIndex < 0)
                    currentIndex = currentSource.getArgs().length - 1;
                event.clearState();
                return getCurrentValue();
            }
        }
        return null;
    }

    protected String getCurrentValue()
    {
        // handleInput has already rejected a null argument array before calling this; with no
        // arguments the result is null.
        if (currentSource != null && currentSource.getArgs().length > 0)
        {
            return currentSource.formatArg(currentIndex);
        }
        return null;
    }

    public void hide()
    {
        valueBox.setVisible(false);
        descriptionBox.setVisible(false);
    }

    /**
     * Needs a non-null currentSource; setSource calls this only after a successful parse.
     */
    public void layoutBoxes()
    {
        Dimension sourceSize = null;
        Dimension valueSize = null;

        // update description from args
        if (currentSource.getArgs() != null && currentSource.getArgs().length > 0)
        {
            StringBuilder labels = new StringBuilder();
            StringBuilder descriptions = new StringBuilder();
            for (int i = 0; i < currentSource.getArgs().length; i++)
            {
                String label = (String) currentSource.getArgs()[i].getKey();
                String description = currentSource.getArgs()[i].getTag();
                labels.append(label).append("\n");
                // Each argument adds one line to both columns, with an empty description line when
                // it has none, so labels and descriptions stay row-aligned.
                if (description != null)
                {
                    descriptions.append(description);
                }
                descriptions.append("\n");
            }
            descriptionBox.setMessages(labels.toString(), descriptions.toString(), true);
            sourceSize = descriptionBox.getPreferredSize();
        }
        else
        {
            descriptionBox.setVisible(false);
        }
        // update command usage
        if (currentSource.getCommand() != null)
        {
            StringResolver resolver = ServiceLocator.getSettings();
            StringBuilder builder = new StringBuilder(resolver.resolve(currentSource.getCommand().usage(
                    currentSource.getOptions())));
            if (currentSource.getCommand().getCurrentValue() != null)
            {
                // Each value is wrapped in a textColor tag, and the box's own text colour tag then
                // restores normal colour for the text after it.
                builder.append("\n   Current value : ")
                        .append(MarkupParser.colorTag(textColor))
                        .append(resolver.resolve(currentSource.getCommand().getCurrentValue()))
                        .append(MarkupParser.colorTag(valueBox.getTextColor()));
            }
            if (currentSource.getCommand().getDefaultValue() != null)
            {
                builder.append("\n   Default value : ")
                        .append(MarkupParser.colorTag(textColor))
                        .append(resolver.resolve(currentSource.getCommand().getDefaultValue()))
                        .append(MarkupParser.colorTag(valueBox.getTextColor()));
            }
            valueBox.setMessage(builder.toString(), false);
            valueSize = valueBox.getPreferredSize();
        }
        else
        {
            valueBox.setVisible(false);
        }

        // vertical layout: the value box sits above the description box
        if (sourceSize != null)
        {
            // Example: with maxHeight 300 and a value box 80 high, 220 is left; a preferred height
            // of 150 then gives 150, and a preferred width wider than getSize() is cut to that
            // width.
            int width = getSize().width;
            int height = maxHeight;
            if (valueSize != null)
                height -= valueSize.height;
            if (sourceSize.width < width)
                width = sourceSize.width;
            if (sourceSize.height < height)
                height = sourceSize.height;
            descriptionBox.resize(width, height);

            int unusedX = 0, unusedY = 0;

            // The description sits at the caret, its bottom one margin above the field's top.
            int x = window.getAbsolutePosition().x + window.getCaretX();
            int y = window.getAbsolutePosition().y - ServiceLocator.getMargin()
                    - descriptionBox.getMinimumSize().height;

            descriptionBox.setLocation(x, y);

            descriptionBox.setVisible(true);
        }
        if (valueSize != null)
        {
            int width = getSize().width;
            int height = maxHeight;
            if (sourceSize != null)
                height -= sourceSize.height;
            if (valueSize.width < width)
                width = valueSize.width;
            if (valueSize.height < height)
                height = valueSize.height;
            valueBox.resize(width, height);
            int unusedX=0, unusedY=0;
            int x = window.getAbsolutePosition().x;
            int y = window.getAbsolutePosition().y - ServiceLocator.getMargin()
                    - valueBox.getMinimumSize().height;
            // The description box is laid out first, so isShown reflects this pass; when shown,
            // the value box moves up by its height plus one more margin.
            if (descriptionBox.isShown())
            {
                y -= descriptionBox.getMinimumSize().height + ServiceLocator.getMargin();
            }
            valueBox.setLocation(x, y);
            valueBox.setVisible(true);
        }
    }

    public void setSize(int width, int height)
    {
        size.setSize(width, height);
        // One margin is kept free, so the boxes together never get the full height.
        maxHeight = height - ServiceLocator.getMargin();
    }

    public Dimension getSize()
    {
        return size;
    }

    public boolean isVisible()
    {
        // Visible while either box is shown.
        return (valueBox.isShown() || descriptionBox.isShown());
    }

    public void setVisible(boolean visible)
    {
        valueBox.setVisible(visible);
        descriptionBox.setVisible(visible);
    }

}
