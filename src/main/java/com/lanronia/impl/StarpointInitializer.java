/*
 * Scans every class on the runtime classpath, both directories and jar files, and sorts the game's
 * item, figure and fog subclasses into three lists of names when constructed.
 * finishInitialization, called afterwards, creates one instance of each listed class, registers
 * any non-default painter class it names with the painter factory, and drops the classes that
 * could not be instantiated. Figure constructors need a FigureInfo, so that pass builds a
 * placeholder GameImpl from a level file to look them up. Sound is muted while the instances are
 * built.
 */
package com.lanronia.impl;

import com.lanronia.StarpointController;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.GameImpl;
import com.lanronia.game.Item;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.info.GameInfo;
import com.lanronia.impl.painter.PainterFactory;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class StarpointInitializer {
    private static final boolean DEBUG =false;
    private static final boolean DEBUG_SCAN =false;
    /**
     * Base types loaded by name in the static block; if one is missing, its field stays null and
     * isSubclass never matches it.
     */
    private static Class ITEM_CLASS;
    private static Class PERMANENTITEM_CLASS;
    private static Class FIGURE_CLASS;
    private static Class PLAYERFIGURE_CLASS;
    private static Class FOG_CLASS;

    /**
     * Fully qualified class names; after finishInitialization they hold only classes that could be
     * instantiated.
     */
    protected List<String> itemClasses = new LinkedList();
    protected List<String> figureClasses = new LinkedList();
    protected List<String> fogClasses = new LinkedList();

    private StarpointController controller;

    static
    {
        try
        {
            ITEM_CLASS = Class.forName("com.lanronia.game.Item");
            PERMANENTITEM_CLASS = Class.forName("com.lanronia.game.ItemPermanent");
            FIGURE_CLASS = Class.forName("com.lanronia.game.Figure");
            PLAYERFIGURE_CLASS = Class.forName("com.lanronia.game.PlayerFigure");
            FOG_CLASS = Class.forName("com.lanronia.game.Fog");
        }
        catch (ClassNotFoundException ex)
        {
            System.out.println("Initializer: >>>>>>>> CLASS NOT FOUND! "+ex.getMessage());
        }
    }

    public StarpointInitializer(StarpointController controller) {
        this.controller = controller;
        initializeClasses();
    }

    public List<String> getItemClasses()
    {
        return itemClasses;
    }

    public List<String> getFigureClasses()
    {
        return figureClasses;
    }

    public List<String> getFogClasses()
    {
        return fogClasses;
    }

    /**
     * Each classpath entry is walked with itself as root, so class file paths below it become
     * package names; entries that do not exist are skipped.
     */
    protected void initializeClasses() {
    // get classpath
        String classpath = System.getProperty("java.class.path");
        String paths[] = classpath.split(System.getProperty("path.separator"));
        for (String path : paths)
        {
            File root = new File(path);
            if (!root.exists()) continue;
            findClasses(root, root, true);
        }
    }

    // register classes
    public void finishInitialization() {
        PainterFactory painterFactory = controller.getPainterFactory();

        // A placeholder game whose data lets figure constructors receive their FigureInfo.
        GameInfo dummyInfo = controller.createGameInfo(0, "SP_Levels.ini");
        GameImpl dummyGame = new GameImpl(controller, dummyInfo);

        // Constructors run below may request sounds; muting keeps those requests from playing or
        // being recorded until unmute at the end.
        controller.getSoundFx().mute();

        // Failures are collected and removed after each loop, because removing from a list while
        // iterating it with for-each would throw ConcurrentModificationException.
        List<String> abstractThings = new LinkedList();
        for (String itemClass : itemClasses)
        {
            if (!registerItemPainter(painterFactory, itemClass))
                abstractThings.add(itemClass);
        }
        itemClasses.removeAll(abstractThings);
        abstractThings.clear();

        for (String figureClass : figureClasses)
        {
            if (!registerFigurePainter(painterFactory, figureClass, dummyGame))
                abstractThings.add(figureClass);
        }
        figureClasses.removeAll(abstractThings);
        abstractThings.clear();

        for (String fogClass : fogClasses)
        {
            if (!registerFog(painterFactory, fogClass))
                abstractThings.add(fogClass);
        }
        fogClasses.removeAll(abstractThings);
        abstractThings.clear();

        controller.getSoundFx().unmute();

    }

    /**
     * Creates an instance through the no-argument constructor only to ask for its painter class
     * name. Returns true whenever the class could be instantiated, whether or not a painter was
     * registered, since a null or default painter name needs no registration. Abstract classes
     * fail with InstantiationException and return false without a message.
     */
    private boolean registerItemPainter(PainterFactory painterFactory, String itemClass)
    {
        try
        {
            Class<?> c = Class.forName(itemClass);

            Item i = (Item)c.getDeclaredConstructor().newInstance();

            if (i.getPainterClassname() == null || i.getPainterClassname().equals("com.lanronia.painter.arena2D.PainterItem")) return true; // ignore default painter registration
            painterFactory.registerThingPainter(itemClass, i.getPainterClassname());
            return true;
        }
        catch (ClassNotFoundException e) {
            System.out.println(">>>>>>> Initializer cannot find item class "+itemClass+" during painter registration!");
        } catch (IllegalArgumentException e) {
        } catch (SecurityException e) {
            System.out.println(">>>>>>> Initializer cannot access class "+itemClass+" during painter registration!");
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
            System.out.println(">>>>>>> Initializer cannot access class "+itemClass+" during painter registration!");
        } catch (InvocationTargetException e) {
            System.out.println(">>>>>>> Initializer cannot invoke class "+itemClass+" during painter registration!");
        } catch (NoSuchMethodException e) {
            System.out.println(">>>>>>> Initializer cannot instantiate class "+itemClass+" during painter registration - No Such Method!");
        }
        return false;
    }

     private boolean registerFigurePainter(PainterFactory painterFactory, String figureClass, GameImpl dummyGame)
    {
        try
        {
            Class<?> c = Class.forName(figureClass);
            // Looks up the FigureInfo by simple class name first, then by fully qualified name; a
            // null result is still passed to the constructor.
            FigureInfo fi = dummyGame.findEnemyInfoForClassName(c.getSimpleName());
            if (fi == null) fi = dummyGame.findEnemyInfoForClassName(c.getName());
            // Expects the first public constructor to take exactly one FigureInfo; a mismatch ends
            // in IllegalArgumentException and a false result.
            Figure f = (Figure)c.getConstructors()[0].newInstance(
                new Object[] {fi});

            if (f.getPainterClassname() == null || f.getPainterClassname().equals("com.lanronia.painter.arena2D.PainterFigure")) return true; // ignore default painter registration
            painterFactory.registerThingPainter(figureClass, f.getPainterClassname());
            return true;
        }
        catch (ClassNotFoundException e) {
            System.out.println(">>>>>>> Initializer cannot find item class "+figureClass+" during painter registration!");
        } catch (IllegalArgumentException e) {
            System.out.println(">>>>>>> Initializer cannot instantiate class "+figureClass+" during painter registration - IllegalArgument!");
        } catch (SecurityException e) {
            System.out.println(">>>>>>> Initializer cannot access class "+figureClass+" during painter registration!");
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
            System.out.println(">>>>>>> Initializer cannot access class "+figureClass+" during painter registration!");
        } catch (InvocationTargetException e) {
            System.out.println(">>>>>>> Initializer cannot invoke class "+figureClass+" during painter registration!");
        }
        return false;
    }

    private boolean registerFog(PainterFactory painterFactory, String fogClass)
    {
        try
        {
            Class<?> c = Class.forName(fogClass);

            // Fog classes are built through the first public constructor, with no arguments.
            Fog f = (Fog)c.getConstructors()[0].newInstance();

            if (f.getPainterClassname() == null || f.getPainterClassname().equals("com.lanronia.painter.arena2D.PainterFog")) return true; // ignore default painter registration
            painterFactory.registerThingPainter(fogClass, f.getPainterClassname());
            return true;
        }
        catch (ClassNotFoundException e) {
            System.out.println(">>>>>>> Initializer cannot fog item class "+fogClass+" during fog registration!");
        } catch (IllegalArgumentException e) {
            System.out.println(">>>>>>> Initializer cannot instantiate class "+fogClass+" during fog registration - IllegalArgument!");
        } catch (SecurityException e) {
            System.out.println(">>>>>>> Initializer cannot access class "+fogClass+" during fog registration!");
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
            System.out.println(">>>>>>> Initializer cannot access class "+fogClass+" during fog registration!");
        } catch (InvocationTargetException e) {
            System.out.println(">>>>>>> Initializer cannot invoke class "+fogClass+" during fog registration!");
        }
        return false;
    }

    /**
     * Recurses through directories and reads a jar found at any depth entry by entry, without
     * unpacking it. A jar that cannot be opened is skipped silently.
     */
    private void findClasses(File root, File file, boolean includeJars) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                findClasses(root, child, includeJars);
            }
        }
        else {
           if (file.getName().toLowerCase().endsWith(".jar") && includeJars) {
                   JarFile jar = null;
                   try {
                       jar = new JarFile(file);
                   } catch (Exception ex) {}
                   if (jar != null) {
                       Enumeration entries = jar.entries();
                       while (entries.hasMoreElements()) {
                           JarEntry entry = (JarEntry) entries.nextElement();
                           String name = entry.getName();
                           // Entry names become class names by dropping the extension and
                           // replacing slashes, so com/lanronia/game/Fog.class gives
                           // com.lanronia.game.Fog; extIndex > 0 skips an entry named just .class.
                           int extIndex = name.lastIndexOf(".class");
                           if (extIndex > 0) {
                               handleFile(name.substring(0, extIndex).replace("/","."));
                           }
                       }
                   }
               }
               else if (file.getName().toLowerCase().endsWith(".class")) {
                   handleFile(createClassName(root, file));
               }
        }
    }

    private void handleFile(String className) {
        // Skips every name starting with java, which also covers javax packages.
        if (className.startsWith("java")) {
            return;
        }
        try
        {
            // Class.forName loads and initializes the class, so its static initializers run during
            // the scan.
            Class<?> c = Class.forName(className);

             // Items exclude Item and ItemPermanent themselves but keep their subclasses; figures
             // keep any Figure subclass, Figure included, except PlayerFigure and its subclasses;
             // fogs exclude Fog itself. The contains checks keep each name once, even when a class
             // shows up in several classpath entries.
             if (!c.equals(ITEM_CLASS) && !c.equals(PERMANENTITEM_CLASS) && isSubclass(c, ITEM_CLASS) && !itemClasses.contains(className)) itemClasses.add(className);

            if (isSubclass(c, FIGURE_CLASS) && !isSubclass(c, PLAYERFIGURE_CLASS) && !figureClasses.contains(className)) figureClasses.add(className);

            if (!c.equals(FOG_CLASS) && isSubclass(c, FOG_CLASS) && !fogClasses.contains(className)) fogClasses.add(className);

        }catch (ClassNotFoundException ex) {
            System.out.println("Initializer: >>>>>>>> CLASS NOT FOUND: "+className);
        }
    }

    /**
     * Follows only the superclass chain, so interfaces never match, and a class counts as its own
     * subclass.
     */
    private boolean isSubclass(Class c, Class superClass) {
        if (c == null) return false;
        if (c.equals(superClass)) return true;
        return isSubclass(c.getSuperclass(), superClass);
    }

    /**
     * Builds the name from the file upward to root; for example, root build/classes and file
     * build/classes/com/lanronia/game/Bomb.class give com.lanronia.game.Bomb. The walk also ends
     * at the top of the filesystem if root is never reached.
     */
    private String createClassName(File root, File file) {
        StringBuffer sb = new StringBuffer();
        String fileName = file.getName();
        sb.append(fileName.substring(0, fileName.lastIndexOf(".class")));
        file = file.getParentFile();
        while (file != null) {
            if (file.equals(root)) {
                break;
            }
            sb.insert(0, '.').insert(0, file.getName());
            file = file.getParentFile();
        }
        return sb.toString();
    }
}
