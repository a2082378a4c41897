package unnamed;

class SidebarEntry extends AbstractMovement {

    final MissilePowerup outer;

    public SidebarEntry(MissilePowerup outer, Game mGame, Plane plane) {
        // Missiles inherit the plane's velocity relatively, with no extra angle.
        super(mGame, plane, plane.getLoadout(), MissilePowerup.DEFAULT_KIND, 0.0f, VelocityInheritance.RELATIVE, 26.0f);
        this.outer = outer;
    }

    @Override
    public Controller createAction() {
        return new MissileEntity(getGame());
    }

}
