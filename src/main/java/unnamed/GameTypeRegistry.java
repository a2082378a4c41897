package unnamed;

/**
 * Registers the type classes this game uses with the base registry.
 */
public class GameTypeRegistry extends TypeRegistry2 {

    public GameTypeRegistry(Game game) {
        super(game);
    }

    @Override
    public void registerTypes() {
        register(ItemCommand.class);
        register(NuonRemovalAction.class);
        register(ScoredState.class);
        register(RelayCommand.class);
        register(SoundCommand.class);
        register(ActivateTask.class);
        register(MissileCommand.class);
        register(KillRewardHandler.class);
        register(FireCommand.class);
        register(OffsetMoveAction.class);
        register(HeadingAction.class);
        register(BindingAction.class);
        register(WeaponLinkAction.class);
        register(GravityCommand.class);
        register(RotateCommand.class);
        register(TriggerAction.class);
        register(TargetedBarrageWeapon.class);
        register(AimBehavior.class);
        register(PlaneCommand.class);
        register(BytesCommand.class);
        register(ByteResource.class);
        register(AccountCommand.class);
        register(PairedCommand.class);
        register(PairedAction.class);
        register(ExperienceRewardAction.class);
        register(ByteDataMessage.class);
        register(TutorialStateScreen.class);
        register(NotifyCommand.class);
        register(ComponentHolder.class);
        register(ProjectileLauncher.class);
        register(CommandHandler.class);
        register(ListenerCommand.class);
        register(BroadcastCommand.class);
        register(ChatMessageAction.class);
        register(SendMessageAction.class);
        register(BindCommand.class);
        register(TwoObjectLink.class);
        register(TeamSpawnCommand.class);
        register(SpawnAction.class);
        register(KillCommand.class);
    }

}
