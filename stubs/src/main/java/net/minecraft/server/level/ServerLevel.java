package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's ServerLevel: its entities, its solid blocks, game time and the sounds played. */
public class ServerLevel {
    /**
     * Entities are never removed here, so dead ones stay for good; Minecraft drops a dead mob
     * after its death animation.
     */
    private final List<LivingEntity> entities = new ArrayList<>();
    private final Set<BlockPos> solidBlocks = new HashSet<>();
    private final List<SoundEvent> sounds = new ArrayList<>();
    private long gameTime;

    public void addFreshEntity(LivingEntity entity) {
        entities.add(entity);
    }

    public <T extends LivingEntity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.getBoundingBox().intersects(box)).toList();
    }

    public void setSolid(BlockPos pos, boolean solid) {
        if (solid) solidBlocks.add(pos);
        else solidBlocks.remove(pos);
    }

    /** True when no solid block stands on the segment between the two points. */
    public boolean isClear(Vec3 from, Vec3 to) {
        int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) * 10));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(to.subtract(from).scale((double) i / steps));
            if (solidBlocks.contains(new BlockPos((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z)))) {
                return false;
            }
        }
        return true;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** One game tick: every living entity ticks once. */
    public void tick() {
        gameTime++;
        for (LivingEntity entity : List.copyOf(entities)) {
            if (entity.isAlive()) entity.tick();
        }
    }

    /**
     * The sound is only recorded for getSounds; Minecraft's playSound sends it to nearby players
     * and keeps no list.
     */
    public void playSound(SoundEvent sound) {
        sounds.add(sound);
    }

    public List<SoundEvent> getSounds() {
        return sounds;
    }
}
