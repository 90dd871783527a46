// Stand-in for Forge's net.minecraftforge.fml.common.ModMetadata: only what this project calls.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModMetadata {
   public String modId;
   public String name;
   public String version;
   public List<Object> dependencies = new ArrayList<Object>();
   public Set<Object> requiredMods = new HashSet<Object>();
}
