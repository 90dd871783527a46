/*
 * Forge mod container built from LightingHelper metadata. It registers itself on the mod event bus
 * given to registerBus and handles pre-init, server about-to-start, server-starting and
 * mod-id-mapping events. Only one instance may be constructed; the constructor records it and
 * passes it to LightingHelper.verifySignature. Pre-init builds the side-specific proxy, registers
 * the client command on the client and starts a version check with a new Manager.
 */
package miteren;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.lang.reflect.Field;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Set;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.event.FMLModIdMappingEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.Side;

public class ModContainer extends DummyModContainer {
    public static PlayerSource proxy;
    
    public static boolean initialized = false;
    
    @Override
    public List getDependencies() {
        return this.getMetadata().dependencies;
    }
    
    @Override
    public Set getRequirements() {
        return this.getMetadata().requiredMods;
    }
    
    public static boolean loading = false;
    
    @Subscribe
    public void onServerAboutToStart(FMLServerAboutToStartEvent evt) {
        LightingHelper.clearPropertyValues();
    }
    
    @Subscribe
    public void onServerStarting(FMLServerStartingEvent evt) {
        evt.registerServerCommand(new FcsdCommand());
    }
    
    @Subscribe
    public void onPreInit(FMLPreInitializationEvent evt) {
        LoggerInit.init();
        // Runs only when assertions are enabled for this class. The equality operators group left
        // to right, so this fails when FML's side being CLIENT disagrees with Bytecode.isClient().
        if(!assertionsOff && FMLCommonHandler.instance().getSide() == Side.CLIENT != Bytecode.isClient()) {
            throw new AssertionError();
        }
        
        // The proxy and companion class are chosen by side and loaded by name, so this class holds
        // no direct reference to them. Any reflective failure becomes a RuntimeException that
        // aborts pre-init.
        try {
            if(Bytecode.isClient()) {
                proxy = (PlayerSource)Class.forName("miteren.cq").newInstance();
                Class.forName("miteren.RenderEventHandler").newInstance();
            } else {
                proxy = (PlayerSource)Class.forName("miteren.eU").newInstance();
                Class.forName("miteren.ih").newInstance();
            }
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
        
        if(Bytecode.isClient()) {
            ClientCommandHandler.instance.func_71560_a(new FccdCommand());
        }
        
        Bytecode.log(Log.main, "%s %s%s loaded.", "miteren", "2.0", " (test build)");
        // manager is assigned before the version check receives it, so the static field is already
        // set when startVersionCheck runs.
        LightingHelper.startVersionCheck(manager = new Manager());
    }
    
    @Override
    public Object getMod() {
        return this;
    }
    
    @Override
    public boolean registerBus(EventBus bus, LoadController loadController) {
        Field field;
        // When EventBus has a field named subscriberExceptionHandler, it is replaced with an
        // EventBusExceptionHandler; if not, the bus keeps its own handler.
        if((field = Bytecode.findField(EventBus.class, "subscriberExceptionHandler", false)) != null) {
            Bytecode.setFieldValue(field, bus, new EventBusExceptionHandler());
        }
        
        bus.register(this);
        return true;
    }
    
    public static Manager manager;
    
    private static ModContainer instance;
    
    /**
     * True when assertions are disabled for ModContainer, which skips the side check in onPreInit.
     */
    private static boolean assertionsOff = !ModContainer.class.desiredAssertionStatus();

    public ModContainer() {
        super(LightingHelper.getModMetadata());
        
        // A second construction throws before instance is overwritten.
        if(instance != null) {
            throw new IllegalStateException();
        }
        
        instance = this;
        LightingHelper.verifySignature(this);
    }
    
    @Override
    public File getSource() {
        return Bytecode.getSourcePath().toFile();
    }
    
    @Subscribe
    public void onModIdMapping(FMLModIdMappingEvent evt) {
        LightingHelper.clearPropertyValues();
    }
    
    @Override
    public Certificate getSigningCertificate() {
        Certificate[] certificates;
        // Returns a certificate only when the code source lists exactly one. A null array or
        // several certificates give null.
        if((certificates = getClass().getProtectionDomain().getCodeSource().getCertificates()) != null && certificates.length == 1) {
            return certificates[0];
        }
        return null;
    }
    
    @Override
    public boolean matches(Object arg) {
        // Matches only this exact object.
        if(arg == this) {
            return true;
        }
        
        return false;
    }
}
