// Stand-in for Forge's net.minecraftforge.fml.common.DummyModContainer: only what this project calls.
// A container that keeps its metadata and otherwise answers as Forge's does: no dependencies,
// requirements, mod object, source or certificate, no bus, and matches nothing.
package net.minecraftforge.fml.common;

import com.google.common.eventbus.EventBus;

import java.io.File;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DummyModContainer {
   private final ModMetadata md;

   public DummyModContainer(ModMetadata md) {
      this.md = md;
   }

   public ModMetadata getMetadata() {
      return md;
   }

   public List<Object> getDependencies() {
      return Collections.emptyList();
   }

   public Set<Object> getRequirements() {
      return Collections.emptySet();
   }

   public Object getMod() {
      return null;
   }

   public File getSource() {
      return null;
   }

   public Certificate getSigningCertificate() {
      return null;
   }

   public boolean matches(Object mod) {
      return false;
   }

   public boolean registerBus(EventBus bus, LoadController controller) {
      return false;
   }
}
