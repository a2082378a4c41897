/*
 * Builds a window listing challenges for a set of mission levels. The constructor gathers each
 * level's challenges and keeps only the next one due in each prerequisite chain. It then creates a
 * widget per kept challenge with its progress and stacks the widgets at one common size. resize,
 * setPosition and setActive control the window afterwards, and validate moves focus to it and its
 * first widget.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the challenges of a set of items together with their progress.
 */
public class ItemListPanel
{
    private final Game game;
    private String title;
    private List items;
    UiWindow mainPanel;
    ElementFactory headerPanel;
    ElementFactory itemsPanel;
    /**
     * The widgets created, in the order of the kept challenges.
     */
    private List selectedItems = new ArrayList();

    /**
     * @param g
     * @param title
     * @param items List of {@link Item}s
     */
    public ItemListPanel(Game g, String title, List items)
    {
        this.game = g;
        this.title = title;
        this.items = items;
        
        buildLayout();
        
        // Sizes are fixed inner to outer after buildLayout: header first, then the window.
        headerPanel.setSize(headerPanel.getPreferredSize());
        
        mainPanel.setSize(mainPanel.getPreferredSize());
    }

    private void buildLayout()
    {
        mainPanel = new UiWindow(null, title);
        mainPanel.setDragEnabled(false);
        mainPanel.setZOrder(mainPanel.getZOrder() + 2);
        
        mainPanel.setSize(mainPanel.getSize());
        
        headerPanel = new ElementFactory();
        mainPanel.addChild(headerPanel);
        
        headerPanel.setStyle(ServiceLocator.getPanelColors(),
                ServiceLocator.getPanelGrid());
        
        itemsPanel = new ElementFactory();
        headerPanel.addChild(itemsPanel);
        
        List all = new ArrayList();
        
        // Each item must be a MissionLevel; its challenges are looked up in Registry.byType, and
        // levels with none are skipped.
        for (Iterator i = this.items.iterator(); i.hasNext();)
        {
            MissionLevel item = (MissionLevel)i.next();
            
            List itemChallenges = (List)Registry.byType.get(item);
            if (itemChallenges != null)
                all.addAll(itemChallenges);
        }
        
        // Filtering works on a copy, so the scan over all is unaffected by removals.
        List selected = new ArrayList(all);
        UnlockTracker tracker = game.getUnlockTracker();
        for (Iterator i = all.iterator(); i.hasNext();)
        {
            Challenge challenge = (Challenge)i.next();
            Challenge requirement = challenge.getPrerequisite();
            
            // Shows one step per chain: with B requiring A, an unlocked A removes A and keeps B;
            // otherwise B is removed and A stays. Challenges without a prerequisite are kept.
            if (requirement != null)
            {
                if (tracker.isUnlocked(requirement))
                {
                    selected.remove(requirement);
                }
                else
                {
                    selected.remove(challenge);
                }
            }
        }
        
        for (Iterator i = selected.iterator(); i.hasNext();)
        {
            Challenge challenge = (Challenge)i.next();
            String goalName = null;
            float goalProgress = 0;
            if (challenge.hasReward())
            {
                // The reward is created and attached only long enough to read its tooltip and
                // progress alpha, then detached.
                ChallengeReward currentGoal = challenge.getReward().create(game);
                currentGoal.onAttach();
                goalName = currentGoal.getTooltip();
                goalProgress = currentGoal.getAlpha();
                currentGoal.onDetach();
            }
            
            // An unlocked challenge always shows full progress, whatever the reward reported.
            if (tracker.isUnlocked(challenge))
            {
                goalProgress = 1;
            }
            
            ChallengeWidget entry = new ChallengeWidget(game, challenge, goalName);
            entry.updateProgress(goalProgress);
            itemsPanel.addChild(entry);
            selectedItems.add(entry);
        }
        
        /* 
         * Every widget gets the size of the largest one.
         */
        Dimension minPossible = new Dimension();
        // Width and height are maximised separately, so the common size can be wider and taller
        // than any single widget.
        for (Iterator i = selectedItems.iterator(); i.hasNext();)
        {
            ChallengeWidget ac = (ChallengeWidget)i.next();
            if (ac.getWidth() > minPossible.width)
                minPossible.width = ac.getWidth();
            if (ac.getHeight() > minPossible.height)
                minPossible.height = ac.getHeight();
        }
        
        int y = 0;
        int x = 0;
        // Iterates backwards, so the last kept challenge sits at the top, at y 0, and the first at
        // the bottom.
        for (int i = selectedItems.size() - 1; i >= 0; i--)
        {
            ChallengeWidget ac = (ChallengeWidget)selectedItems.get(i);
            ac.setSize(minPossible);
            ac.setPosition(x, y);
            y += ac.getHeight();
        }
        
        itemsPanel.setSize(itemsPanel.getPreferredSize());
    }

    /**
     * @return the size
     */
    public Dimension getSize()
    {
        return mainPanel.getSize();
    }

    /**
     * @return true if focus changed
     */
    public boolean validate()
    {
        // The returned value reflects only the window's focus request, not the first widget's.
        boolean focusChanged = mainPanel.requestFocus();
        
        // Allow first achievement to receive focus.
        if (selectedItems.size() > 0)
        {
            ((ChallengeWidget)selectedItems.get(0)).requestFocus();
        }
        
        return focusChanged;
    }

    public void setPosition(int x, int y)
    {
        this.mainPanel.setPosition(x, y);
    }

    public boolean isReady()
    {
        return this.mainPanel.isVisible();
    }

    public void setActive(boolean b)
    {
        this.mainPanel.setVisible(b);
    }

    /**
     * @param size the size to set
     */
    public final void setSize(Dimension size)
    {
        resize(size.width, size.height);
    }
    
    public void resize(int width, int height)
    {
        mainPanel.setSize(width, height);
        headerPanel.setSize(mainPanel.getClientSize());
        // The items panel is aligned to the bottom of the header panel; if it is taller, its top
        // goes above the header's.
        itemsPanel
                .setPosition(0, headerPanel.getSize().height
                        - itemsPanel.getHeight());
    }

    /**
     * @return the preferred size
     */
    public Dimension getContentSize()
    {
        return mainPanel.getPreferredSize();
    }
}
