package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Stand-in for Touhou Little Maid's EntityMaid: her inventory, her task, and a brain built from it. */
public class EntityMaid extends Mob {
    private final ItemStackHandler inventory = new ItemStackHandler(15);
    private final Brain<EntityMaid> brain = new Brain<>();
    private IMaidTask task;
    private Boolean brainForRiding;
    private boolean swingingArms;

    public EntityMaid(ServerLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    @Override
    public Brain<EntityMaid> getBrain() {
        return brain;
    }

    /** Her backpack; the hands are not part of it here, whatever the flag. */
    public IItemHandler getAvailableInv(boolean handsFirst) {
        return inventory;
    }

    public IMaidTask getTask() {
        return task;
    }

    public void setTask(IMaidTask task) {
        this.task = task;
        brainForRiding = null;
    }

    public void setSwingingArms(boolean swingingArms) {
        this.swingingArms = swingingArms;
    }

    /** The brain is built from the task, from its ride tasks while she rides, and rebuilt when either changes. */
    @Override
    protected void serverAiStep() {
        if (task != null && !Boolean.valueOf(isPassenger()).equals(brainForRiding)) {
            brainForRiding = isPassenger();
            brain.replaceBehaviors(level(), this, isPassenger() ? task.createRideBrainTasks(this) : task.createBrainTasks(this));
        }
        brain.tick(level(), this);
    }
}
