/*
 * Networked smoke puff: a polygon body from PolygonShape.createVertices(8,165,165) whose Delay
 * runs for 0.3 seconds of frames. Over that time four rotating smoke sprites grow and fade. Only a
 * windowed game loads textures and randomizes sprite angles and spin. update ticks the Delay,
 * isActive holds until the Delay expires, and onValue draws one frame. write and read exchange
 * position, orientation, the Delay counter and the target handle, and the setTarget call in read
 * picks the draw layer.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class SmokeEmitter extends Polygon implements NetworkObject
{
        private Set handles = new HashSet();

        private Game game;

        private ImageRegion[] smokeTextures;
        private Vec2[] offsets;
        private float[] baseAngles;
        private float[] spinSpeeds;
        private TeamMember target;
        private Delay animation;
        public static final Duration smokeScale;
        private float radiusSquared = getBoundingRadius() * getBoundingRadius();
        /**
         * Draw sort key, set only by setTarget on windowed games and otherwise left at 0.
         */
        private int layer;
        
        /**
         * Green is 385/800, about 0.48; highlightColor is this same object, so both onValue
         * branches draw this colour.
         */
        public static final RgbaColor orangeColor = new RgbaColor(0.9f,385f/800f,(float)0);
        public static final RgbaColor highlightColor = orangeColor;
        
        
        static
        {
                smokeScale = TimeUnits.framesFromSeconds(0.3f);
        }

        public SmokeEmitter(Game game)
        {
                super(PolygonShape.createVertices(8,165f,165f),true);
                this.game = game;
                animation = new Delay(smokeScale);
                // Outside the windowed client the texture, offset, angle and speed arrays stay null.
                if (game.isWindowed())
                {
                        smokeTextures = new ImageRegion[2];
                        ExceptionSafeLookup lookup = game.getResources();
                        smokeTextures[0] = lookup.getTexture("effects/smoke_white1.png");
                        smokeTextures[1] = lookup.getTexture("effects/smoke_white2.png");
                        offsets = new Vec2[4];
                        baseAngles = new float[offsets.length];
                        spinSpeeds = new float[offsets.length];
                        // Four offsets 90 degrees apart at radius 40, roughly (40,0), (0,40),
                        // (-40,0) and (0,-40).
                        final float step = 90;
                        for (int i = 0; i < offsets.length; i++)
                        {
                                float degrees = i * step;
                                float radius = 40;
                                offsets[i] = new Vec2(MathUtils.cosDegrees(degrees) * radius, MathUtils.sinDegrees(degrees)
                                                * radius);
                                // Each sprite gets a random start angle up to 360 and a spin
                                // factor between 0.8 and 1.5, negated when oneIn(2) holds.
                                baseAngles[i] = MathUtils.randomFloat(360);
                                float spinSpeed = MathUtils.randomFloatRange(0.8F, 1.5F);
                                if (MathUtils.oneIn(2))
                                {
                                        spinSpeed *= -1;
                                }
                                spinSpeeds[i] = spinSpeed;
                        }
                }

        }

        /**
         * On a windowed game the layer is derived from the first smoke texture. It uses a layer-5
         * band when a local unit exists and cannot target the target, and a layer-8 band
         * otherwise. randomInt(200) is then added as jitter.
         */
        private void setTarget(TeamMember target)
        {
                this.target = target;
                if (game.isWindowed())
                {
                        Plane viewer = game.getClientState().getCurrentUnit();
                        Texture texture = smokeTextures[0].getTextures()[0];
                        if (viewer != null && !game.getMode().canTargetEntity(target, viewer))
                        {
                                layer = LayerIds.getMinorLayer5(15, texture);
                        }
                        else
                        {
                                layer = LayerIds.getMinorLayer8(2, texture);
                        }
                        layer += MathUtils.randomInt(200);
                }
        }

        public int getWidth()
        {
                return 0;
        }

        public int getHeight()
        {
                return 0;
        }

        @Override
        public void update()
        {
                super.update();
                animation.tick();
        }

        public int getLayer()
        {
                return layer;
        }

        /**
         * Alpha stays 0.775 up to progress 0.6, then falls linearly to 0; for example, progress
         * 0.8 gives 0.775 × 0.5 ≈ 0.39.
         */
        public void onValue(float tick)
        {
                float fraction = animation.getFractionAfter(tick);
                float progress = animation.getElapsedFractionAfter(tick);
                float alpha = 0.775F;
                if (progress > 0.6F)
                {
                        float fade = MathUtils.remap(progress, 0.6F, 1, 1, 0);
                        alpha *= fade;
                }
                Plane viewer = game.getClientState().getCurrentUnit();
                if (viewer != null && game.getMode().canTargetEntity(viewer, target))
                {
                        GlDraw.setColorAlpha(highlightColor, alpha);
                }
                else
                {
                        GlDraw.setColorAlpha(orangeColor, alpha);
                }
                // Drawing in the body's frame makes the sprite offsets turn with its orientation.
                GlDraw.pushMatrix();
                GlDraw.translate(getPosition());
                GlDraw.rotate(getOrientation());

                // Relies on the arrays that only the windowed constructor branch builds.
                for (int i = 0; i < offsets.length; i++)
                {
                        // Sprites alternate between textures 0, 1, 0, 1.
                        ImageRegion smokeTexture = smokeTextures[i % smokeTextures.length];
                        float imageWidth = smokeTexture.getWidth();
                        // Sprite width grows from 96 at progress 0 to 192 at progress 1. Dividing
                        // by the image width gives the scale, and the last translate centres the
                        // image on its offset.
                        float smokeScale = 160 * (0.6F + 0.6F * progress);
                        GlDraw.pushMatrix();
                        GlDraw.translate(offsets[i]);
                        GlDraw.rotate(baseAngles[i] + spinSpeeds[i] * fraction);
                        GlDraw.scaleUniform(smokeScale / imageWidth);
                        GlDraw.translateBy(-imageWidth / 2, -smokeTexture.getHeight() / 2);
                        smokeTexture.drawAll();
                        GlDraw.popMatrix();
                }
                GlDraw.popMatrix();
                // Debug mode adds the superclass drawing on top.
                if (Colors.debugMode)
                {
                        super.onValue(tick);
                }
        }

        public boolean isActive()
        {
                return !animation.isExpired();
        }

        public ChainedHandler getModel()
        {
                BaseRule rule = new BaseRule(this, false);
                return rule;
        }

        /**
         * Expiring the Delay makes isActive return false.
         */
        public void onDetach(Game game)
        {
                animation.expire();
        }

        public void onAttach(Game game)
        {
                game.getWorld().add(this);
        }

        /**
         * Server-side disposal queues a NuonRemovalAction for this emitter; the handle set is
         * cleared in either case.
         */
        @Override
        public void dispose()
        {
                super.dispose();
                if (game.isServer())
                {
                        game.getServerState().enqueue(new NuonRemovalAction(game, this));
                }
                handles.clear();
        }

        /**
         * Must read in exactly the order and ranges write writes: bounded position (50),
         * angle, counter in 0..lifetime+1, then target reference.
         */
        public void read(BitInputStream stream)
        {
                WireCodecs.readBoundedPoint(stream, getPosition(), game.getWorld(), 50);
                setOrientation(WireCodecs.readAngle(stream));
                animation.setCurrent(stream.readRange(0, (int)(smokeScale.getValue() + 1)));
                // Calling setTarget here also refreshes the layer on windowed clients.
                setTarget((TeamMember)game.getHandle(stream, TeamMember.class).resolve(game));
        }

        public void write(BitOutputStream stream)
        {
                WireCodecs.writeBoundedPoint(stream, getPosition(), game.getWorld(), 50);
                WireCodecs.writeAngle(stream, getOrientation());
                // The counter is rounded and sent in the same 0..lifetime+1 range that read
                // expects.
                stream.writeRangedInt(0, (int)(smokeScale.getValue() + 1), Math.round(animation.getCurrent()));
                Handle targetHandle = game.getHandle(target);
                game.writeHandle(stream, targetHandle);
        }
	
}
