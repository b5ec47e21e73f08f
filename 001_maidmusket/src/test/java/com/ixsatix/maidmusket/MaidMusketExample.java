/*
 * Runs a 600-tick fight. It registers three mod containers, constructs the mod with its own
 * container and fills a task list through the extension. It then gives a maid a musket, three
 * cartridges and the musket task, beside a near and a far monster. Each tick it prints a line when
 * her attack target changes or a new sound appears, and at the end it prints her cartridges, her
 * position and both monsters' health.
 */
package com.ixsatix.maidmusket;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The example start: does the host's part (the loader, the maid mod, a level) and prints a fight.
 * The ranges come from config/maidmusket-common.toml in the working folder.
 */
public class MaidMusketExample {
    public static void main(String[] args) {
        // The loader: a container for each loaded mod, then the @Mod class.
        Path configDir = Path.of("config");
        // All three containers share one config folder. The order matters, because mods.get(2)
        // below must be this mod's own container.
        List<ModContainer> mods = List.of(new ModContainer("touhou_little_maid", configDir),
                new ModContainer("musketmod", configDir), new ModContainer(MaidMusket.MODID, configDir));
        // The mod list is set before the mod and the extension run; the tests show the task is
        // left out when the maid mod is missing from this list.
        ModList.of(mods);
        new MaidMusket(BusBuilder.builder().build(), mods.get(2));
        // The maid mod: its task list, to which the extension adds.
        TaskManager taskManager = new TaskManager();
        new MaidExtension().addMaidTask(taskManager);

        ServerLevel level = new ServerLevel();
        EntityMaid maid = new EntityMaid(level, 0, 0, 0);
        maid.setItemInHand(InteractionHand.MAIN_HAND, PartItems.MUSKET.getDefaultInstance());
        maid.getAvailableInv(true).insertItem(0, new ItemStack(PartItems.CARTRIDGE, 3), false);
        // The near monster is 24 blocks from her on x; the far one is 40 blocks off on z.
        Monster near = new Monster(level, 24, 0, 0);
        Monster far = new Monster(level, 0, 0, 40);
        // orElseThrow stops the run if the extension registered no task under this uid.
        maid.setTask(taskManager.getTask(MusketTask.UID).orElseThrow());
        System.out.printf("shootingRange %d, blunderbussRange %d%n",
                MaidMusketConfig.SHOOTING_RANGE.get(), MaidMusketConfig.BLUNDERBUSS_RANGE.get());

        LivingEntity target = null;
        int shots = 0;
        for (int tick = 1; tick <= 600; tick++) {
            level.tick();
            LivingEntity now = maid.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).orElse(null);
            // A line is printed only when she gains a target different from the last one; losing a
            // target prints nothing.
            if (now != null && now != target) {
                System.out.printf("tick %d: target taken, %s at %.1f blocks%n", tick, now == near ? "near monster" : "far monster", maid.distanceTo(now));
            }
            target = now;
            // Any growth of the level's sound list while she has a target is reported as one shot,
            // however many sounds arrived in that tick.
            if (level.getSounds().size() > shots && target != null) {
                shots = level.getSounds().size();
                System.out.printf("tick %d: shot at %.1f blocks, target health %.1f, cartridges left %d%n",
                        tick, maid.distanceTo(target), target.getHealth(), cartridges(maid));
            }
        }
        System.out.printf("end: cartridges left %d, maid at (%.1f, %.1f), near monster health %.1f, far monster health %.1f%n",
                cartridges(maid), maid.getX(), maid.getZ(), near.getHealth(), far.getHealth());
    }

    /**
     * Sums every backpack slot, not only slot 0, so cartridges in other slots still count.
     */
    private static int cartridges(EntityMaid maid) {
        IItemHandler inv = maid.getAvailableInv(true);
        int count = 0;
        for (int i = 0; i < inv.getSlots(); i++) {
            if (inv.getStackInSlot(i).getItem() == PartItems.CARTRIDGE) count += inv.getStackInSlot(i).getCount();
        }
        return count;
    }
}
