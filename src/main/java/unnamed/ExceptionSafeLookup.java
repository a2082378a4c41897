/*
 * Adds a PolyCache to the manager list built by the parent resources class and routes every find
 * method to one of its loaders, by name or by scale and name. The cache exists only after
 * createManagers has run; before that, lookup is null, so each find call fails inside its try
 * block, is logged and returns null.
 */
package unnamed;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

// Looks up resources by name, logging any failure and returning null instead of throwing.
public class ExceptionSafeLookup extends ProjectResources {
	private static final Logger logger = Logger.getLogger( ExceptionSafeLookup.class );
	
	/**
	 * Assigned only in createManagers and read by every find method.
	 */
	private PolyCache lookup;
	
	public ExceptionSafeLookup( File secondaryProjectDir, boolean allowFileOverwriting ) {
		super( secondaryProjectDir, allowFileOverwriting );
	}
	
	public ExceptionSafeLookup( File primaryProjectDir, File secondaryProjectDir, boolean allowFileOverwriting ) {
		super( primaryProjectDir, secondaryProjectDir, allowFileOverwriting );
	}
	
	@Override
	public List createManagers() {
		List managers = super.createManagers();
		// The cache is built with this object, added to the returned list and kept for the find
		// methods.
		managers.add( lookup = new PolyCache( this ) );
		return managers;
	}
	
	public ServerArrays findByName(String name) {
		try {
			return lookup.loadBuffer( name );
		}
		catch ( Exception e ) {
			// The exception is logged as both message and throwable; callers see only the null.
			logger.error( e, e );
			return null;
		}
	}
	
	public TrackList findByKey(String name) {
		try {
			return lookup.loadPoly( name );
		}
		catch ( Exception e ) {
			logger.error( e, e );
			return null;
		}
	}
	
	public AnimatedPoly findByTag(String name) {
		try {
			return lookup.loadAnimatedPoly( name );
		}
		catch ( Exception e ) {
			logger.error( e, e );
			return null;
		}
	}
	
	/**
	 * The boxed scale is passed on as given, null included.
	 */
	public ServerArrays findClosest(Float scale, String name) {
		try {
			return lookup.loadScaledBuffer( scale, name );
		}
		catch ( Exception e ) {
			logger.error( e, e );
			return null;
		}
	}
	
	public ServerArrays[] findAllClosest(Float scale, String name) {
		try {
			return lookup.loadScaledBuffers( scale, name );
		}
		catch ( Exception e ) {
			logger.error( e, e );
			return null;
		}
	}
	
	public TrackList findClosestOfKind(Float scale, String name) {
		try {
			return lookup.loadScaledPoly( scale, name );
		}
		catch ( Exception e ) {
			logger.error( e, e );
			return null;
		}
	}
	
	public AnimatedPoly findAllClosestOfKind(Float scale, String name) {
		try {
			return lookup.loadScaledAnimatedPoly( scale, name );
		}
		catch ( Exception e ) {
			logger.error( e, e );
			return null;
		}
	}
}
