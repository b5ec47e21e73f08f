/*
 * Registers one MusketTask with the maid mod's task manager through the extension hook. The task
 * is added only when the touhou_little_maid mod is reported as loaded.
 */
package com.ixsatix.maidmusket;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

import net.neoforged.fml.ModList;

/**
 * 女仆扩展入口。
 * 仅当女仆 mod 存在时注册 MusketTask。
 */
@LittleMaidExtension
public class MaidExtension implements ILittleMaid {
    @Override
    public void addMaidTask(TaskManager taskManager) {
        if (ModList.get().isLoaded("touhou_little_maid")) {
            taskManager.add(new MusketTask());
        }
    }
}
