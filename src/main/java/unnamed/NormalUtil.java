/*
 * Projects a polygon's vertices onto a 2D plane. computeTangentFrame takes the normal stored on
 * the ShapeWriter, or computes one from the vertex ring when it is all zero. It then builds two
 * in-plane axes and writes each vertex's coordinates along them into priority and weight. The axes
 * are stored in the writer's targetPosition and velocity arrays. When the normal was computed,
 * flipIfNegative checks the signed area of the projected faces and mirrors the second axis if it
 * is negative.
 */
package unnamed;

class NormalUtil
{
	private NormalUtil()
	{
	}

	/**
	 * FLAT is false, so the static block sets cosAngle to 1 and sinAngle to 0.
	 */
	static boolean FLAT = false;
	static float cosAngle, sinAngle;

	static
	{
		if(FLAT)
		{
			cosAngle = 0.5094154f;
			sinAngle = 0.8605207f;
		}
		else
		{
			cosAngle = 1.0f;
			sinAngle = 0.0f;
		}
	}

	private static float dot3(float[] v1, float[] v2)
	{
		return v1[0]*v2[0] + v1[1]*v2[1] + v1[2]*v2[2];
	}

	/**
	 * Ties go to the lower index, e.g. (3, -3, 1) gives 0.
	 */
	static int maxAxis(float[] v)
	{
		int largest = 0;

		if(Math.abs(v[1]) > Math.abs(v[0])) largest = 1;
		if(Math.abs(v[2]) > Math.abs(v[largest])) largest = 2;
		return largest;
	}


	static void computeNormal(ShapeWriter tess, float[] norm)
	{
		TreeNode v, v1, v2;
		float maxVal[] = new float[3], minVal[] =  new float[3];
		TreeNode maxVert[] = new TreeNode[3], minVert[] = new TreeNode[3];
		TreeNode vHead = tess.context.counters;
		float v1x, v1y, v1z, v2x, v2y, v2z;
		float nx, ny, nz;
		float f, maxLen;
		int i, maxIndex;

		// Sentinels beyond any expected coordinate, so the first vertex sets every extreme.
		maxVal[2] = -2e15f;
		maxVal[1] = -2e15f;
		maxVal[0] = -2e15f;
		
		minVal[2] = 2e15f;
		minVal[1] = 2e15f;
		minVal[0] = 2e15f;

		// Walks the circular vertex list from the head's left link back to the head.
		for(v = vHead.left; v != vHead; v = v.left) 
		{
			for (i = 0; i < 3; ++i) 
			{
				f = v.position[i];
				if (f < minVal[i]) 
				{
					minVal[i] = f;
					minVert[i] = v;
				}
				if (f > maxVal[i]) 
				{
					maxVal[i] = f;
					maxVert[i] = v;
				}
			}
		}
		
		
		maxIndex = 0;
		if (maxVal[1] - minVal[1] > maxVal[0] - minVal[0]) maxIndex = 1;
		if (maxVal[2] - minVal[2]  > maxVal[maxIndex] - minVal[maxIndex]) maxIndex = 2;

		// Zero extent along the widest axis means every vertex coincides.
		if (minVal[maxIndex] >= maxVal[maxIndex]) 
		{
			// All vertices are the same -- normal doesn't matter
			norm[0] = 0;
			norm[1] = 0;
			norm[2] = 1;
			return;
		}
		
		maxLen = 0;
		v1 = minVert[maxIndex]; 
		v2 = maxVert[maxIndex];
		
		v1x = v1.position[0] - v2.position[0];
		v1y = v1.position[1] - v2.position[1];
		v1z = v1.position[2] - v2.position[2];
		
		// Scan all vertices and choose the one that is far away from the
		// line formed by v1,v2.
		for(v = vHead.left; v != vHead; v = v.left) 
		{
			v2x = v.position[0] - v2.position[0];
			v2y = v.position[1] - v2.position[1];
			v2z = v.position[2] - v2.position[2];
			
			// Cross product of (v1 - v2) and (v - v2); its squared length grows with the vertex's
			// distance from the line. The result is not normalized; computeTangentFrame uses only
			// its dominant axis and sign.
			nx = v1y*v2z - v1z*v2y;
			ny = v1z*v2x - v1x*v2z;
			nz = v1x*v2y - v1y*v2x;
			f = nx*nx + ny*ny + nz*nz;
			if (f > maxLen) 
			{
				maxLen = f;
				norm[0] = nx;
				norm[1] = ny;
				norm[2] = nz;
			}
		}
		
		// Every vertex lies on one line, so the normal becomes a unit vector along that line's
		// dominant axis.
		if (maxLen <= 0.0) 
		{
			norm[0] = norm[1] = norm[2] = 0;
			norm[maxAxis(new float[] {v1x, v1y, v1z})] = 1;
		}
	}

	static void flipIfNegative(ShapeWriter m)
	{
		MeshFace f;
		HalfEdge e;
		MeshFace fHead = m.context.samples;
		TreeNode vHead = m.context.counters;
		TreeNode v;
		float area;

		area = 0;
		for(f = fHead.prev; f != fHead; f = f.prev) 
		{
			e = f.key;
			// Faces whose key edge has a non-positive count are skipped.
			if (e.count <= 0)
				continue;
			do 
			{
				// Accumulates (x1 - x2)(y1 + y2) around each face's edge loop, using priority as x
				// and weight as y; the sign of the total gives the loop's orientation.
				area += (e.data.priority-(e.right.data.priority)) *
					(e.data.weight+(e.right.data.weight));
				e = e.bottom;
			} while (e != f.key);
		}
		if (area < 0)
		{
			for(v = vHead.left; v != vHead; v = v.left) 
			{
				v.weight = -(v.weight);
			}

			// velocity holds the second axis, so negating it keeps that axis consistent with the
			// flipped weights.
			m.velocity[0] = -(m.velocity[0]);
			m.velocity[1] = -(m.velocity[1]);
			m.velocity[2] = -(m.velocity[2]);
		}




	}


	public static void computeTangentFrame(ShapeWriter tess)
	{
		TreeNode v;
		TreeNode vHead = tess.context.counters;
		float[] norm = new float[3];
		float[] sUnit, tUnit;
		boolean computedNormal = false;

		norm[0] = tess.lastPosition[0];
		norm[1] = tess.lastPosition[1];
		norm[2] = tess.lastPosition[2];

		if (norm[0] == 0 && norm[1] == 0 && norm[2] == 0)
		{
			computeNormal(tess, norm);
			computedNormal = true;
		}
		sUnit = tess.targetPosition;
		tUnit = tess.velocity;




		int i = maxAxis(norm);
		// With the default angles and norm (0, 0, 5): i = 2, sUnit = (1, 0, 0) and tUnit = (-0, 1,
		// 0), so priority is x and weight is y. A negative z normal gives tUnit[1] = -1, which
		// mirrors weight.
		sUnit[i] = 0;
		sUnit[(i+1)%3] = NormalUtil.cosAngle;
		sUnit[(i+2)%3] = NormalUtil.sinAngle;

		tUnit[i] = 0;
		tUnit[(i+1)%3] = norm[i] > 0 ? -sinAngle : sinAngle;
		tUnit[(i+2)%3] = norm[i] > 0 ? cosAngle : -cosAngle;

		for(v = vHead.left; v != vHead; v = v.left) 
		{

			v.priority = dot3(v.position, sUnit);

			v.weight = dot3(v.position, tUnit);


		}


		// A normal supplied on the writer is used as given; orientation is checked only for a
		// computed one.
		if (computedNormal)
		{
			flipIfNegative(tess);
		}

	}




}
