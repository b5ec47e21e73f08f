package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Mob: a brain, a home, riding, and a step toward WALK_TARGET each tick. */
public class Mob extends LivingEntity {
    private final Brain<Mob> brain = new Brain<>();
    private final LookControl lookControl = new LookControl();
    private boolean aggressive;
    private boolean riding;
    private BlockPos home;

    public Mob(ServerLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public Brain<? extends Mob> getBrain() {
        return brain;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public void setHomeTo(BlockPos pos) {
        home = pos;
    }

    public boolean hasRestriction() {
        return home != null;
    }

    public BlockPos getRestrictCenter() {
        return home;
    }

    public boolean hasHome() {
        return hasRestriction();
    }

    public BlockPos getHomePosition() {
        return getRestrictCenter();
    }

    public void setRiding(boolean riding) {
        this.riding = riding;
    }

    public boolean isPassenger() {
        return riding;
    }

    @Override
    public void tick() {
        serverAiStep();
        if (!isPassenger()) {
            getBrain().getMemory(MemoryModuleType.WALK_TARGET).ifPresent(target -> {
                // The mob walks straight toward the block centre at up to speed × 0.25 blocks a
                // tick, with Y unchanged and no pathfinding or collision; Minecraft moves mobs
                // through navigation and physics.
                Vec3 to = new Vec3(target.pos().x() + 0.5, getY(), target.pos().z() + 0.5).subtract(position());
                if (to.length() <= target.closeEnough()) {
                    getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                } else {
                    Vec3 step = to.normalize().scale(Math.min(to.length(), target.speed() * 0.25));
                    setPos(getX() + step.x, getY(), getZ() + step.z);
                }
            });
        }
        super.tick();
    }

    /** The brain's turn each tick. */
    protected void serverAiStep() {
    }
}
