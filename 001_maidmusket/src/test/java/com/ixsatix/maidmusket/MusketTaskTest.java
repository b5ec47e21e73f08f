/*
 * Checks the musket task end to end in a stub level. Each test starts from load, which may write a
 * [combat] section to the temporary config file, then registers containers in ModList, constructs
 * MaidMusket and collects tasks from MaidExtension. Maids get a gun in one hand and cartridges in
 * backpack slot 0, monsters are placed at chosen block offsets, and whole-level ticks drive the
 * brain built from the task. Assertions then read the attack-target and walk-target memories, slot
 * 0, item use and monster health.
 */
package com.ixsatix.maidmusket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitSounds;
import com.mojang.datafixers.util.Pair;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the mod, each through the loader's container, MaidMusket, and the task that MaidExtension adds. */
class MusketTaskTest {
    /**
     * JUnit gives each test a fresh empty folder, so a config file written in one test never
     * reaches another.
     */
    @TempDir
    Path configDir;
    /**
     * Not final, because takesTarget swaps in a new level; maid and tick always use whichever
     * level is current.
     */
    private ServerLevel level = new ServerLevel();
    /**
     * Set once per test from the default load; later load calls return new managers but do not
     * replace this task.
     */
    private IMaidTask task;

    @BeforeEach
    void start() throws IOException {
        // No section is written, so the mod starts with no config file;
        // modStartWritesTheConfigFileAndBringsValuesIntoRange reads the file this step creates.
        task = load(null, true).getTask(MusketTask.UID).orElseThrow();
    }

    /** The loader's part (containers, then the @Mod class) and the maid mod's part (the extension). */
    private TaskManager load(String combatSection, boolean maidModLoaded) throws IOException {
        // The file is written before the container is made, so its values are present when
        // MaidMusket is constructed; a null section leaves any earlier file as it is.
        if (combatSection != null) Files.writeString(configDir.resolve("maidmusket-common.toml"), "[combat]\n" + combatSection);
        ModContainer self = new ModContainer(MaidMusket.MODID, configDir);
        // Without the maid mod in the list the extension adds no task, as
        // extensionAddsTheTaskOnlyWhenTheMaidModIsLoaded expects.
        ModList.of(maidModLoaded ? List.of(new ModContainer("touhou_little_maid", configDir), self) : List.of(self));
        new MaidMusket(BusBuilder.builder().build(), self);
        TaskManager taskManager = new TaskManager();
        new MaidExtension().addMaidTask(taskManager);
        return taskManager;
    }

    /**
     * The gun goes in the given hand and all cartridges in slot 0, which cartridges reads; the
     * task is set last.
     */
    private EntityMaid maid(Item gun, InteractionHand hand, int cartridges) {
        EntityMaid maid = new EntityMaid(level, 0, 0, 0);
        maid.setItemInHand(hand, gun.getDefaultInstance());
        maid.getAvailableInv(true).insertItem(0, new ItemStack(PartItems.CARTRIDGE, cartridges), false);
        maid.setTask(task);
        return maid;
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) level.tick();
    }

    private static Optional<LivingEntity> target(EntityMaid maid) {
        return maid.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET);
    }

    /**
     * Reads slot 0 only, which is enough because maid puts every cartridge there.
     */
    private static int cartridges(EntityMaid maid) {
        return maid.getAvailableInv(true).getStackInSlot(0).getCount();
    }

    @Test
    void modStartWritesTheConfigFileAndBringsValuesIntoRange() throws IOException {
        // The file comes from the start load, which found none to read, so it holds the defaults
        // 48 and 12 and their comments.
        String written = Files.readString(configDir.resolve("maidmusket-common.toml"));
        assertTrue(written.contains("shootingRange = 48") && written.contains("blunderbussRange = 12"), written);
        assertTrue(written.contains("# Default 48"), written);
        // Out-of-range values are pulled to the bounds: 1000 comes back as 256, and 1 as 4.
        load("shootingRange = 1000\nblunderbussRange = 1\n", true);
        assertEquals(256, MaidMusketConfig.SHOOTING_RANGE.get());
        assertEquals(4, MaidMusketConfig.BLUNDERBUSS_RANGE.get());
    }

    @Test
    void extensionAddsTheTaskOnlyWhenTheMaidModIsLoaded() throws IOException {
        assertEquals(MusketTask.UID, task.getUid());
        // With only this mod listed, the fresh manager lacks the task and getTask is empty.
        assertTrue(load(null, false).getTask(MusketTask.UID).isEmpty());
    }

    @Test
    void taskCard() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.MAIN_HAND, 1);
        assertEquals("maidmusket:musket_task", task.getUid().toString());
        assertSame(PartItems.MUSKET, task.getIcon().getItem());
        // Any gun counts as a weapon, the blunderbuss too, but a cartridge does not.
        assertTrue(((IRangedAttackTask) task).isWeapon(maid, PartItems.BLUNDERBUSS.getDefaultInstance()));
        assertFalse(((IRangedAttackTask) task).isWeapon(maid, new ItemStack(PartItems.CARTRIDGE, 1)));
        List<Pair<String, java.util.function.Predicate<EntityMaid>>> conditions = task.getConditionDescription(maid);
        assertEquals(List.of("has_musket", "has_ammo"), conditions.stream().map(Pair::getFirst).toList());
        assertTrue(conditions.get(0).getSecond().test(maid) && conditions.get(1).getSecond().test(maid));
        // With the musket in hand and one cartridge both conditions hold; taking that one
        // cartridge out leaves has_ammo false.
        maid.getAvailableInv(true).extractItem(0, 1, false);
        assertFalse(conditions.get(1).getSecond().test(maid));
        // the ranged-attack sound only while she fights
        assertNull(task.getAmbientSound(maid));
        // A monster 10 blocks off and one tick give her a target, so the fight sound becomes
        // possible.
        new Monster(level, 10, 0, 0);
        tick(1);
        // The sound is asked for 50 times and one match suffices, which allows for a sound that
        // does not come on every call.
        assertTrue(IntStream.range(0, 50).mapToObj(i -> task.getAmbientSound(maid)).anyMatch(InitSounds.MAID_RANGE_ATTACK.get()::equals));
    }

    @Test
    void targetSearchTakesTheNearestMonsterInSight() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.MAIN_HAND, 0);
        new Monster(level, 10, 0, 0);
        // This block cuts her sight of the monster at x=10, so the farther one at z=24 is taken
        // instead.
        level.setSolid(new BlockPos(5, 1, 0), true);
        Monster seen = new Monster(level, 0, 0, 24);
        // This one is 40 blocks off, farther than the visible one at z=24, so it loses.
        new Monster(level, 0, 0, -40);
        tick(1);
        assertSame(seen, target(maid).orElseThrow());
    }

    @Test
    void searchBoxIsCentredOnHome() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.MAIN_HAND, 0);
        maid.setHomeTo(new BlockPos(30, 0, 0));
        // This monster is 20 blocks from her but 50 from home, so it falls outside the box around
        // home.
        new Monster(level, -20, 0, 0);
        // This one is 30 from home and inside the box, but 60 from her, beyond the default
        // shooting range of 48.
        new Monster(level, 60, 0, 0);
        tick(1);
        assertTrue(target(maid).isEmpty());
        // This one is 10 from home and 40 from her, inside both limits, so it is taken.
        Monster nearHome = new Monster(level, 40, 0, 0);
        tick(1);
        assertSame(nearHome, target(maid).orElseThrow());
    }

    @Test
    void rangeFollowsTheGunAndTheConfigFile() throws IOException {
        // Ranges 20 and 6 apply to the task set in start, although that task was built before this
        // load.
        load("shootingRange = 20\nblunderbussRange = 6\n", true);
        // Musket at 24 is beyond 20 and fails; at 9 it is within 20 and passes. Blunderbuss at 9
        // is beyond 6 and fails.
        assertFalse(takesTarget(PartItems.MUSKET, 24));
        assertTrue(takesTarget(PartItems.MUSKET, 9));
        assertFalse(takesTarget(PartItems.BLUNDERBUSS, 9));
    }

    private boolean takesTarget(Item gun, double distance) {
        // A new level each call, so monsters from earlier calls are gone.
        level = new ServerLevel();
        EntityMaid maid = maid(gun, InteractionHand.MAIN_HAND, 0);
        new Monster(level, distance, 0, 0);
        tick(1);
        return target(maid).isPresent();
    }

    @Test
    void targetDroppedWithoutGunOrOutOfRange() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.MAIN_HAND, 0);
        Monster monster = new Monster(level, 10, 0, 0);
        tick(1);
        // At 60 blocks the monster exceeds 48, so the target is dropped on the next tick.
        monster.setPos(60, 0, 0);
        tick(1);
        assertTrue(target(maid).isEmpty());
        monster.setPos(10, 0, 0);
        tick(1);
        assertTrue(target(maid).isPresent());
        // With no gun in either hand the target is dropped, although it is in range and in sight.
        maid.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        tick(1);
        assertTrue(target(maid).isEmpty());
    }

    @Test
    void positioningBacksOffAdvancesOrHolds() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.MAIN_HAND, 0);
        // At 3 blocks she is sent to x=-5, away from the monster and 8 blocks from it.
        Monster monster = new Monster(level, 3, 0, 0);
        tick(1);
        assertEquals(new BlockPos(-5, 0, 0), maid.getBrain().getMemory(MemoryModuleType.WALK_TARGET).map(WalkTarget::pos).orElseThrow());
        // At 30 blocks she is sent to x=18, 12 short of the monster.
        monster.setPos(30, 0, 0);
        tick(1);
        assertEquals(new BlockPos(18, 0, 0), maid.getBrain().getMemory(MemoryModuleType.WALK_TARGET).map(WalkTarget::pos).orElseThrow());
        // At 10 blocks no walk target is set, so she holds her place.
        monster.setPos(10, 0, 0);
        tick(1);
        assertTrue(maid.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isEmpty());
    }

    @Test
    void shootingTakesOneCartridgeLoadsAndHits() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.MAIN_HAND, 3);
        Monster monster = new Monster(level, 10, 0, 0);
        // The first tick starts loading and takes one cartridge, from 3 to 2.
        tick(1);
        assertEquals(2, cartridges(maid));
        // The stub musket loads after 20 ticks of use and deals 12, so the monster's 20 health
        // drops to 8; no second cartridge is taken and she stops using the gun.
        tick(20);
        assertEquals(8, monster.getHealth());
        assertEquals(2, cartridges(maid));
        assertFalse(maid.isUsingItem());
    }

    @Test
    void noCartridgeNoLoad() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.MAIN_HAND, 0);
        Monster monster = new Monster(level, 10, 0, 0);
        // With slot 0 empty she never starts using the gun in 30 ticks, and the monster keeps its
        // 20 health.
        tick(30);
        assertFalse(maid.isUsingItem());
        assertEquals(20, monster.getHealth());
    }

    @Test
    void loadGivenUpAfterMoreThanSixtyTicksOutOfSight() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.MAIN_HAND, 3);
        Monster monster = new Monster(level, 10, 0, 0);
        tick(1);
        // Loading has started; from here the block hides the monster.
        level.setSolid(new BlockPos(5, 1, 0), true);
        // 60 ticks out of sight keep the load going; the 61st tick ends it.
        tick(60);
        assertTrue(maid.isUsingItem());
        tick(1);
        assertFalse(maid.isUsingItem());
        // No shot follows in 20 more ticks, and the spent cartridge is not given back.
        tick(20);
        assertEquals(2, cartridges(maid));
        assertEquals(20, monster.getHealth());
    }

    @Test
    void gunInTheOffHandLoadsFromThatHandAndFires() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.OFF_HAND, 3);
        Monster monster = new Monster(level, 10, 0, 0);
        // In 21 ticks she takes one to start loading from the off hand and 20 to load, then
        // shoots: one cartridge used, health from 20 to 8.
        tick(21);
        assertEquals(2, cartridges(maid));
        assertEquals(8, monster.getHealth());
    }

    @Test
    void ridingMaidTargetsAndShootsButDoesNotWalk() {
        EntityMaid maid = maid(PartItems.MUSKET, InteractionHand.MAIN_HAND, 3);
        maid.setRiding(true);
        Monster monster = new Monster(level, 30, 0, 0);
        tick(21);
        assertEquals(8, monster.getHealth());
        // She shot from 30 blocks yet stayed at x=0, so no walking ran while riding.
        assertEquals(0, maid.getX());
        // At 60 blocks the monster is beyond range, and the target is dropped even while she
        // rides.
        monster.setPos(60, 0, 0);
        tick(1);
        assertTrue(target(maid).isEmpty());
    }
}
