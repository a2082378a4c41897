/*
 * Lists the game classes this registry hands to TypeIdRegistry: registerTypes overrides the
 * superclass hook and calls register once for each class in a fixed order.
 */
package unnamed;

public class GameTypeRegistry extends TypeIdRegistry {

    public GameTypeRegistry(Game game) {
        super(game);
    }

    @Override
    public void registerTypes() {
        // Each call passes a single class object; any class that is not listed here is not
        // registered by this subclass. The list mixes events, actions, commands, packets, messages
        // and entities, so a newly added type of any kind needs its own register call. Adding new
        // entries at the end keeps the relative position of every existing call unchanged.
        register(ItemEvent.class);
        register(NuonRemovalAction.class);
        register(ScoredState.class);
        register(TextCommandTask.class);
        register(StatusMessage.class);
        register(ActivateTask.class);
        register(EntityEvent.class);
        register(KillRewardHandler.class);
        register(FireCommand.class);
        register(OffsetMoveAction.class);
        register(HeadingAction.class);
        register(BindingAction.class);
        register(WeaponLinkAction.class);
        register(TilePointEntity.class);
        register(AbilityAction.class);
        register(TriggerAction.class);
        register(TargetedBarrageWeapon.class);
        register(AimBehavior.class);
        register(AbilityRequest.class);
        register(ByteArrayPacket.class);
        register(ByteResource.class);
        register(SyncPacket.class);
        register(PairedCommand.class);
        register(PairedAction.class);
        register(ExperienceRewardAction.class);
        register(ByteDataMessage.class);
        register(TutorialStateScreen.class);
        register(ScriptedCondition.class);
        register(ComponentHolder.class);
        register(ProjectileLauncher.class);
        register(CommandHandler.class);
        register(ListenerCommand.class);
        register(CompressedPayload.class);
        register(ChatMessageAction.class);
        register(SendMessageAction.class);
        register(AttachItemCommand.class);
        register(TwoObjectLink.class);
        register(TeamSpawnCommand.class);
        register(SpawnAction.class);
        register(TurretLinkAction.class);
        register(CameraPositionMessage.class);
        register(PowerupRemoval.class);
    }

}
