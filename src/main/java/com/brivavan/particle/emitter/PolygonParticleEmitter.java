/*
 * Emits particles on a polyline set by setPath. Each call takes two consecutive vertices and
 * returns a random point between them.
 */
package com.brivavan.particle.emitter;

import com.brivavan.engine.util.Tool;

public class PolygonParticleEmitter extends BaseParticleEmitter {
	private float[] ptX;
	private float[] ptY;

	public PolygonParticleEmitter	(float centerX, float centerY){
		super(centerX, centerY);
		
	}
	
	@Override
	public void getPositionOffset (final float[] pOffset) {
		int i = Tool.getRandom(ptX.length - 1) + 1;
		
		float ratio = Tool.getRandomFloat();
		// With vertices (0,0),(10,0) and ratio 0.3, dx is -10 and x is 0+3=3. setPath must have
		// run first, and ptY must be at least as long as ptX.
		float dx = ptX[i -1] - ptX[i];
		float dy = ptY[i-1] - ptY[i];
		pOffset[0] = ptX[i-1] - dx * ratio;
		pOffset[1] = ptY[i-1] - dy * ratio;
	}
	/**路径，边缘，这里path以顶点坐标数组的形式描述多边形边缘，
	 * 粒子在相邻两点之间的线段上随机产生。
	 * 
	 * @param pathX
	 * @param pathY
	 */
	public void setPath(float[] pathX,float[] pathY){
		this.ptX = pathX;
		this.ptY = pathY;
	}
	
}
