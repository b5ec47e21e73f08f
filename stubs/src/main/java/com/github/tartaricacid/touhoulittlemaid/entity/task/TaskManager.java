package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Touhou Little Maid's TaskManager: the maid tasks by uid. */
public class TaskManager {
    private final Map<ResourceLocation, IMaidTask> tasks = new LinkedHashMap<>();

    public void add(IMaidTask task) {
        tasks.put(task.getUid(), task);
    }

    public Optional<IMaidTask> getTask(ResourceLocation uid) {
        return Optional.ofNullable(tasks.get(uid));
    }
}
