/*
 * Caches client handles once, at class initialization: the Minecraft instance; its task queue,
 * logger and timer, fetched by field type through Bytecode.getFieldValueByType; and a no-argument
 * Minecraft method found by reflection.
 */
package miteren;

import java.lang.reflect.Method;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Timer;

import org.apache.logging.log4j.Logger;

public final class ClientHandles
{
    public static final Minecraft minecraft = Minecraft.func_71410_x();
    
    /**
     * Static initializers run in textual order, so minecraft is already set when the queue and
     * timer are read from it.
     */
    public static final Queue taskQueue = (Queue)Bytecode.getFieldValueByType(Minecraft.class, Queue.class, minecraft);
    
    public static final Logger logger = (Logger)Bytecode.getFieldValueByType(Minecraft.class, Logger.class, null);
    
    public static final Timer timer = (Timer)Bytecode.getFieldValueByType(Minecraft.class, Timer.class, minecraft);
    
    public static final Method reflectedMethod;
    
    static
    {
        Class clazz = Minecraft.class;
        Class[] arguments = new Class[0];
        CommonUtil.prepareReflection();
        reflectedMethod = CommonUtil.findMethod(clazz, "func_175604_i", arguments);
    }
    
    /**
     * Starts at 0 and is public and mutable; nothing in this class updates it.
     */
    public static long timestamp = 0l;
}
