/*
 * Holds the editable definition of a particle system and turns it into a runtime
 * CatParticleSystem. It stores rates, a particle limit, an image name with source rectangles, an
 * emitter definition, and lists of initializer and modifier definitions. read fills the fields
 * from a binary stream, and write emits them in the same order. The order is two floats, an int,
 * the UTF image name, a rectangle count with four ints per rectangle, the emitter, then the
 * counted initializers and the counted modifiers.
 */
package com.brivavan.editor.particleeditor.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Sys;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.emitter.BaseParticleEmitter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ParticleSystemDef extends PSTNode {
  public float pMinRate = 50f;
  public float pMaxRate = 50f;
  public int pMaxParticles = 300;
  public String imgName = "";
  public EmitterDef emitter;
  public Vector<InitializerDef> initializers = new Vector<InitializerDef>();
  public Vector<ModifierDef> modifiers = new Vector<ModifierDef>();

  /**
   * Index i of imgSource is the region cut by x[i], y[i], width[i] and height[i].
   */
  public TextureRegion[] imgSource;
  public int[] x,y,width,height;
  
  
  public ParticleSystemDef () {
    super();
    name = "Default Particle System";
  }
  
  /**
   * The emitter is built first because each modifier is created against it. The flag is passed to
   * setAdditive.
   */
  public CatParticleSystem createParticleSystem (boolean multiplie) {
    BaseParticleEmitter emt = EmitterDef.getEmitter (emitter);
    CatParticleSystem psys = new CatParticleSystem (emt, pMinRate, pMaxRate, pMaxParticles, imgSource);
    
    psys.setAdditive(multiplie);
    
    for (int i = 0; i < initializers.size (); i++) {
      psys.addParticleInitializer (InitializerDef.getInitializer (initializers.get (i)));
    }
    for (int i = 0; i < modifiers.size (); i++) {
      psys.addParticleModifier (ModifierDef.getModifier (emt, modifiers.get (i)));
    }
    return psys;
  }
  
  /**
   * Initializers and modifiers are appended, not replaced, so reading into a definition that
   * already has entries adds to them. Each call loads the texture through TextureManager, which
   * adds one use to its count.
   */
  public ParticleSystemDef read (DataInputStream in) throws IOException {
    pMinRate = in.readFloat ();
    pMaxRate = in.readFloat ();
    pMaxParticles = in.readInt ();
    imgName = in.readUTF ();
    int sources = in.readInt ();
    x = new int[sources];
    y = new int[sources];
    width = new int[sources];
    height = new int[sources];
    Texture t = TextureManager.loadTexture(Sys.spriteRoot+imgName);
    imgSource = new TextureRegion[sources];
    
    for (int i=0;i<sources;i++){
    	x[i]=in.readInt();
    	y[i]=in.readInt();
    	width[i]=in.readInt();
    	height[i]=in.readInt();
    	imgSource[i] = new TextureRegion(t,x[i],y[i],width[i],height[i]);
    }
    
    emitter = new EmitterDef ();
    emitter.read (in);
    int initSize = in.readInt ();
    for (int i = 0; i < initSize; i++) {
      InitializerDef initd = new InitializerDef ();
      initd.read (in);
      initializers.add (initd);
    }
    int modSize = in.readInt ();
    for (int i = 0; i < modSize; i++) {
      ModifierDef modd = new ModifierDef ();
      modd.read (in);
      modifiers.add (modd);
    }
    return this;
  }

  
  /**
   * This has the same layout as read(DataInputStream), except that the flag is passed to the
   * emitter's own read.
   */
  public ParticleSystemDef read (DataInputStream in,boolean multiplie) throws IOException {
	    pMinRate = in.readFloat ();
	    pMaxRate = in.readFloat ();
	    pMaxParticles = in.readInt ();
	    imgName = in.readUTF ();
	    int sources = in.readInt ();
	    x = new int[sources];
	    y = new int[sources];
	    width = new int[sources];
	    height = new int[sources];
	    Texture t = TextureManager.loadTexture(Sys.spriteRoot+imgName);
	    imgSource = new TextureRegion[sources];
	    
	    for (int i=0;i<sources;i++){
	    	x[i]=in.readInt();
	    	y[i]=in.readInt();
	    	width[i]=in.readInt();
	    	height[i]=in.readInt();
	    	imgSource[i] = new TextureRegion(t,x[i],y[i],width[i],height[i]);
	    }
	    
	    emitter = new EmitterDef ();
	    emitter.read (in,multiplie);
	    int initSize = in.readInt ();
	    for (int i = 0; i < initSize; i++) {
	      InitializerDef initd = new InitializerDef ();
	      initd.read (in);
	      initializers.add (initd);
	    }
	    int modSize = in.readInt ();
	    for (int i = 0; i < modSize; i++) {
	      ModifierDef modd = new ModifierDef ();
	      modd.read (in);
	      modifiers.add (modd);
	    }
	    return this;
	  }

  
  /**
   * An empty file leaves a blank emitter but still returns null. Errors are printed and also yield
   * null. The file is closed in every case.
   */
  public ParticleSystemDef read (File in) {
    try (DataInputStream is = new DataInputStream (new FileInputStream (in))) {
      if (is.available () != 0) {
        return read (is);
      } else {
        emitter = new EmitterDef ();
      }
    } catch (Exception e) {
      e.printStackTrace ();
    }
    return null;
  }
  
  public ParticleSystemDef read (InputStream in) throws IOException {
    return read (new DataInputStream (in));
  }
  
  public ParticleSystemDef read (InputStream in,boolean multiplie) throws IOException {
	    return read (new DataInputStream (in),multiplie);
	  }
  
  /**
   * Errors are printed, not thrown; false tells the caller the file was not saved. The file is
   * closed in every case.
   */
  public boolean save (File out) {
    try (DataOutputStream os = new DataOutputStream (new FileOutputStream (out))) {
      write (os);
      return true;
    } catch (Exception e) {
      e.printStackTrace ();
    }
    return false;
  }
  
  /**
   * Must mirror read field for field, or saved files won't load. The count comes from
   * imgSource.length, so the x, y, width and height arrays must be at least that long, and they,
   * not the regions, supply the rectangles.
   */
  public void write (DataOutputStream out) throws IOException {
    out.writeFloat (pMinRate);
    out.writeFloat (pMaxRate);
    out.writeInt (pMaxParticles);
    out.writeUTF (imgName);
    out.writeInt (imgSource.length);
    for (int i=0;i<imgSource.length;i++){
    	out.writeInt(x[i]);
    	out.writeInt(y[i]);
    	out.writeInt(width[i]);
    	out.writeInt(height[i]);
    }
    emitter.write (out);
    out.writeInt (initializers.size ());
    for (int i = 0; i < initializers.size (); i++) {
      initializers.get (i).write (out);
    }
    out.writeInt (modifiers.size ());
    for (int i = 0; i < modifiers.size (); i++) {
      modifiers.get (i).write (out);
    }
  }
  
}
