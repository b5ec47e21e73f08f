package com.github.tartaricacid.touhoulittlemaid.api;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

/** Stand-in for Touhou Little Maid's ILittleMaid: what an extension may add. */
public interface ILittleMaid {
    default void addMaidTask(TaskManager manager) {
    }
}
