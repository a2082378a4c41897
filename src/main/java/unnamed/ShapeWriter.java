package unnamed;

/**
 * Command driven state machine that queues incoming vertices and builds a
 * mesh from them. Call <code>create()</code> to obtain a new instance.
 */
public class ShapeWriter implements MarkerTag
{
    /**
     * Current state: 0 stopped, 1 running, 2 paused.
     */
    private int state;

    /**
     * Node last written to the active mesh.
     */
    private HalfEdge pendingNode;

    /**
     * Mesh under construction.
     */
    StatCollection context;

    float[] lastPosition = new float[3];

    float[] targetPosition = new float[3];

    float[] velocity = new float[3];

    private float timeStep;

    int mode;

    /**
     * When set, finish checks and verifies the mesh but emits nothing.
     */
    boolean deferred;

    LinkedRing listener;

    CollectionAdapter handler;

    TreeNode factory;

    /**
     * Set when an edge flag callback is registered.
     */
    boolean hasCallback;

    /**
     * Chooses the pair finish uses: computeWindings with emitAll, or checkFaces with
     * tessellateLoops.
     */
    boolean buffered;

    MeshFace writer;

    /**
     * Set when queued vertices must be written into a new mesh before the
     * next vertex is added.
     */
    private boolean hasPending;

    /**
     * Number of queued vertices in pendingOps.
     */
    int pendingCount;

    /**
     * Vertices queued before the mesh is created.
     */
    PositionHolder[] pendingOps = new PositionHolder[100];


    /**
     * User data passed to the data callbacks.
     */
    private Object payload;

    // user callbacks, NO_OP when not set
    private PrimitiveSink startHandler;

    private PrimitiveSink endHandler;

    private PrimitiveSink errorHandler;

    private PrimitiveSink pauseHandler;

    private PrimitiveSink resumeHandler;

    private PrimitiveSink stopHandler;

    private PrimitiveSink cancelHandler;

    private PrimitiveSink dataHandler;

    private PrimitiveSink readHandler;

    private PrimitiveSink closeHandler;

    private PrimitiveSink flushHandler;

    private PrimitiveSink batchHandler;

    /**
     * One shared instance; handlers are compared against it by identity to pick the variant that
     * passes the payload.
     */
    private static PrimitiveSink NO_OP = new NullListener();


    /**
     * Creates a stopped state command processor.
     */
    private ShapeWriter()
    {
        // Every handler starts as NO_OP, so each dispatcher takes its second branch until a
        // callback is set.
        state = 0;
        lastPosition[0] = 0.0f;
        lastPosition[1] = 0.0f;
        lastPosition[2] = 0.0f;
        timeStep = 0;
        mode = 100130;
        hasCallback = false;
        buffered = false;
        startHandler = NO_OP;
        endHandler = NO_OP;
        errorHandler = NO_OP;
        pauseHandler = NO_OP;
        resumeHandler = NO_OP;
        stopHandler = NO_OP;
        cancelHandler = NO_OP;
        dataHandler = NO_OP;
        readHandler = NO_OP;
        closeHandler = NO_OP;
        flushHandler = NO_OP;
        batchHandler = NO_OP;
        payload = null;

        // All 100 holders are allocated up front so queue only overwrites them.
        for ( int index = 0; index < pendingOps.length; index++ )
        {
            pendingOps[index] = new PositionHolder();
        }
    }

    /**
     * Creates a new command processor.
     */
    public static MarkerTag create()
    {
        // Each call gives a separate instance with its own 100 holders.
        return new ShapeWriter();
    }


    /**
     * Releases the mesh and returns to the stopped state.
     */
    private void release()
    {
        // Any mesh under construction is verified and then dropped.
        if ( context != null )
        {
            QuadEdgeOps.verifyMesh( context );
        }
        state = 0;
        pendingNode = null;
        context = null;
    }

    /**
     * Ensures the command processor is in the requested state.
     */
    private void transitionTo( int target )
    {
        // Already there: no error is reported and no command runs.
        if ( state == target )
        {
            return;
        }
        advanceTo( target );
    }

    /**
     * Steps through the states until the target is reached, reporting an
     * error for every missing command.
     */
    private void advanceTo( int target )
    {
        // This walks one state at a time, reporting an error and running the command for each
        // missing step. Example: from state 0 with target 2 it reports 100151 and starts, then
        // reports 100152 and pauses.
        while ( state != target )
        {
            // Up goes 0 to 1 to 2 and down goes 2 to 1 to 0, one state per pass of the loop.
            if ( state < target )
            {
                if ( state == 0 )
                {
                    notifyError( 100151 );
                    // start(null) clears the payload, the queue and the mesh.
                    start( null );
                }
                else
                {
                    if ( state == 1 )
                    {
                        notifyError( 100152 );
                        pause();
                    }
                }
            }
            else
            {
                // From 2 with target 0 it reports 100154 and resumes, then reports 100153 and
                // releases.
                if ( state == 2 )
                {
                    notifyError( 100154 );
                    resume();
                }
                else
                {
                    if ( state == 1 )
                    {
                        notifyError( 100153 );
                        // release drops the mesh without running finish, so nothing is emitted.
                        release();
                    }
                }
            }
        }
    }


    /**
     * Registers a callback for an event.
     *
     * @param event    Fixed type of event to register. Invalid values are
     *                 ignored and result in an error report.
     * @param listener Reference to the user function, or null to reset it.
     * @see PrimitiveSink
     */
    public void setCallback( int event, PrimitiveSink listener )
    {
        // A null listener puts NO_OP back, which the dispatchers treat as unset.
        switch ( event )
        {
            case 100100:
                startHandler = listener == null ? NO_OP : listener;
                break;
            case 100104:
                endHandler = listener == null ? NO_OP : listener;
                // hasCallback reflects only the latest call for 100104 or 100110, whichever came
                // last.
                hasCallback = listener != null;
                break;
            case 100110:
                // This event replaces both dataHandler and startHandler. Only this event and
                // 100104 change hasCallback.
                dataHandler = startHandler = listener == null ? NO_OP : listener;
                hasCallback = listener != null;
                break;
            case 100101:
                errorHandler = listener == null ? NO_OP : listener;
                break;
            case 100102:
                pauseHandler = listener == null ? NO_OP : listener;
                break;
            case 100103:
                resumeHandler = listener == null ? NO_OP : listener;
                break;
            case 100105:
                stopHandler = listener == null ? NO_OP : listener;
                break;
            case 100106:
                cancelHandler = listener == null ? NO_OP : listener;
                break;
            case 100107:
                readHandler = listener == null ? NO_OP : listener;
                break;
            case 100108:
                closeHandler = listener == null ? NO_OP : listener;
                break;
            case 100109:
                flushHandler = listener == null ? NO_OP : listener;
                break;
            case 100111:
                batchHandler = listener == null ? NO_OP : listener;
                break;
            default:
                // An unknown event changes no handler.
                notifyError( 100900 );
                break;
        }
    }


    //
    // callback dispatchers
    //

    /**
     * Dispatches an event to the user callback.
     */
    void notifyEvent( int event )
    {
        // When the payload handler is set, it wins; otherwise the fallback handler gets the event
        // without the payload. The other dispatchers follow the same rule.
        if ( cancelHandler != NO_OP )
        {
            cancelHandler.acceptIntWithObject( event, payload );
        }
        else
        {
            startHandler.acceptInt( event );
        }
    }

    /**
     * Dispatches a context to the user and associated context callbacks.
     */
    void notifyData( Object contextData )
    {
        // readHandler, which takes the payload, is chosen over errorHandler.
        if ( readHandler != NO_OP )
        {
            readHandler.acceptObjectPair( contextData, payload );
        }
        else
        {
            errorHandler.acceptObject( contextData );
        }
    }

    /**
     * Dispatches an edge flag to the user callback.
     */
    void notifyFlag( boolean edgeFlag )
    {
        if ( dataHandler != NO_OP )
        {
            dataHandler.acceptBooleanWithObject( edgeFlag, payload );
        }
        else
        {
            endHandler.acceptBoolean( edgeFlag );
        }
    }

    /**
     * Dispatches an event to the callback.
     */
    void notifyComplete()
    {
        if ( closeHandler != NO_OP )
        {
            closeHandler.acceptSecondaryObject( payload );
        }
        else
        {
            pauseHandler.acceptEmpty();
        }
    }

    /**
     * Dispatches generated vertex data to the user callback.
     */
    void notifyBatch( float[] coords, Object[] attributes, float[] surface, Object[] frames )
    {
        if ( batchHandler != NO_OP )
        {
            batchHandler.acceptArraysWithObject( coords, attributes, surface, frames, payload );
        }
        else
        {
            stopHandler.acceptArrays( coords, attributes, surface, frames );
        }
    }

    /**
     * Dispatches an error code to the user callback.
     */
    void notifyError( int code )
    {
        // Every error code of this class goes here: to flushHandler with the payload, else to
        // resumeHandler.
        if ( flushHandler != NO_OP )
        {
            flushHandler.acceptSecondaryIntWithObject( code, payload );
        }
        else
        {
            resumeHandler.acceptSecondaryInt( code );
        }
    }

    /**
     * Appends the specified coordinate point onto the mesh.
     *
     * @param coords A buffer of length three containing a new coordinate.
     * @return false if the mesh could not be extended.
     */
    private boolean enqueueNow( float[] coords, Object attributes )
    {
        HalfEdge temp = pendingNode;

        // With no pendingNode, a new edge is created and connected to itself. Later vertices go
        // through swapEdge and continue from temp.bottom.
        if ( temp == null )
        {
            // allocate new quadedge
            temp = QuadEdgeOps.newQuadEdge( context );

            if ( temp == null )
            {
                return false;
            }

            // insert the edge
            if ( !QuadEdgeOps.connect( temp, temp.right ) )
            {
                // pendingNode is set only at the end, so it keeps its old value when either step
                // fails.
                return false;
            }
        }
        else
        {
            if ( QuadEdgeOps.swapEdge( temp ) == null )
            {
                return false;
            }

            // Continues from temp.bottom, which becomes the new pendingNode below.
            temp = temp.bottom;
        }
        temp.data.value = attributes;
        // The coordinates are copied, so the caller may reuse its array.
        temp.data.position[0] = coords[0];
        temp.data.position[1] = coords[1];
        temp.data.position[2] = coords[2];

        temp.count = 1;
        temp.right.count = -1;
        pendingNode = temp;

        return true;
    }

    /**
     * Stores the coordinate in the queue of pending vertices.
     */
    private void queue(
        float[] coords,
        Object attributes )
    {
        // There is no bounds check here; enqueue calls this only while pendingCount < 100.
        if ( pendingOps[pendingCount] == null )
        {
            // Runs only for a slot left null; the constructor fills all 100.
            pendingOps[pendingCount] = new PositionHolder();
        }
        PositionHolder comp = pendingOps[pendingCount];

        comp.value = attributes;

        // Copies the values, so the buffer passed in may be reused.
        comp.vector[0] = coords[0];
        comp.vector[1] = coords[1];
        comp.vector[2] = coords[2];

        pendingCount++;
    }

    /**
     * Creates the mesh and writes all queued vertices into it.
     */
    private boolean flushQueue()
    {
        PositionHolder[] ops = this.pendingOps;

        context = QuadEdgeOps.createMesh();

        if ( context == null )
        {
            // No queued vertex is used when the mesh cannot be made.
            return false;
        }

        // If any vertex fails, pendingCount and hasPending stay as they were, but context is
        // already set.
        for ( int index = 0; index < pendingCount; index++ )
        {
            PositionHolder node = ops[index];

            // Vertices are written in queue order, so the queued ones come before the vertex that
            // caused the flush.
            if ( !enqueueNow( node.vector, node.value ) )
            {
                return false;
            }
        }

        // Reset only after every queued vertex went in.
        pendingCount = 0;
        hasPending = false;

        return true;
    }


    /**
     * Adds a vertex to the active primitive. Coordinates are clamped to
     * +/-1e15.
     *
     * @param coords     Array of vertex coordinates for this coordinate
     * @param attributes Optional user data.
     * @see #setCallback
     */
    public void enqueue( float[] coords, Object attributes )
    {
        int dirty = 0;
        // Clamped values go into a fresh buffer; coords itself is left unchanged.
        float[] buffer = new float[3];

        // Vertices are accepted only in state 2; a missing start or pause is reported and
        // performed.
        transitionTo( 2 );

        // Vertices queued before the last pause go into a new mesh first. pendingNode is cleared
        // so this vertex starts a new loop instead of extending the flushed one.
        if ( hasPending )
        {
            if ( !flushQueue() )
            {
                notifyError( 100902 );
                return;
            }
            pendingNode = null;
        }

        // clamp the value of each element
        for ( int index = 0; index < 3; index++ )
        {
            float clamped;

            // Example: 2e15 becomes 1e15, and one error is reported for the whole call. NaN fails
            // both comparisons and passes through unchanged.
            if ( coords[index] < -1e+15f )
            {
                clamped = -1e+15f;
                dirty = 1;
            }
            else
            {
                clamped = coords[index];
            }
            if ( clamped > 1e+15f )
            {
                clamped = 1e+15f;
                dirty = 1;
            }
            buffer[index] = clamped;
        }

        if ( dirty != 0 )
        {
            // Reported once, and the vertex is still added with its clamped values.
            notifyError( 100155 );
        }

        // vertices are queued until the queue is full
        if ( context == null )
        {
            // The first 100 vertices are only queued. The 101st creates the mesh and writes them
            // all before it is added.
            if ( pendingCount < 100 )
            {
                queue( buffer, attributes );
                return;
            }

            if ( !flushQueue() )
            {
                notifyError( 100902 );
                return;
            }
        }

        // Once a mesh exists, each vertex is written into it at once.
        if ( !enqueueNow( buffer, attributes ) )
        {
            // A vertex that fails is dropped after the error; the state stays 2.
            notifyError( 100902 );
        }
    }

    /**
     * Enters the running state with the given user data.
     */
    public void start( Object bufferData )
    {
        // Unfinished work is first stepped back to 0, reporting each missing step; the mesh is
        // released without output.
        transitionTo( 0 );

        state = 1;

        pendingCount = 0;
        hasPending = false;
        // Queue and mesh are forgotten, and the new payload goes with later callbacks.
        context = null;
        payload = bufferData;
    }

    /**
     * Enters the paused state.
     */
    public void pause()
    {
        // From 0 this first reports 100151 and starts with no payload; from 2 it reports 100154
        // and resumes.
        transitionTo( 1 );

        state = 2;
        // Clearing pendingNode makes the next vertex start a new loop.
        pendingNode = null;

        // hasPending makes the next enqueue flush the queue first; an empty queue sets nothing.
        if ( pendingCount > 0 )
        {
            hasPending = true;
        }
    }


    /**
     * Returns from the paused to the running state.
     */
    public void resume()
    {
        // From 1 this reports 100152 and pauses first; from 0 it reports 100151 and then 100152.
        transitionTo( 2 );

        state = 1;
    }

    /**
     * Completes the mesh and dispatches the results to the callbacks.
     */
    public void finish()
    {
        try
        {
            // state is set to 0 before any work, so a failure below still leaves the machine
            // stopped.
            transitionTo( 1 );

            state = 0;

            // With no mesh, at most 100 vertices are queued, as the 101st creates one.
            if ( context == null )
            {
                // With no edge flag callback and a convex input, no mesh is built at all.
                if ( !hasCallback && EdgeMesh.isConvex( this ) )
                {
                    // The payload is cleared on each normal return, so later callbacks get null
                    // until the next start.
                    payload = null;
                    return;
                }
                // The queue is written into a mesh only now, because the convex shortcut did not
                // apply.
                if ( !flushQueue() )
                {
                    // These exceptions are caught below and reported as 100902.
                    throw new RuntimeException();
                }
            }

            NormalUtil.computeTangentFrame( this );

            if ( !Checker.validate( this ) )
            {
                throw new RuntimeException();
            }

            StatCollection mesh;

            mesh = this.context;

            // With deferred set, the mesh is still checked and verified, but nothing is emitted.
            if ( !deferred )
            {
                if ( buffered )
                {
                    if ( !MeshTessellationChecker.computeWindings( mesh, 1, true ) )
                    {
                        throw new RuntimeException();
                    }
                }
                else
                {
                    if ( !MeshTessellationChecker.checkFaces( mesh ) )
                    {
                        throw new RuntimeException();
                    }
                }

                QuadEdgeOps.checkRings( mesh );

                // if nothing to compute, don't bother
                if ( ( startHandler != NO_OP )
                    || ( endHandler != NO_OP )
                    || ( errorHandler != NO_OP )
                    || ( pauseHandler != NO_OP )
                    || ( cancelHandler != NO_OP )
                    || ( closeHandler != NO_OP )
                    || ( readHandler != NO_OP )
                    || ( dataHandler != NO_OP )
                    )
                {
                    // This is reached only when one of the handlers listed above is set.
                    // batchHandler, stopHandler, flushHandler or resumeHandler alone do not cause
                    // output.
                    if ( buffered )
                    {
                        EdgeMesh.emitAll( this, mesh );
                    }
                    else
                    {
                        EdgeMesh.tessellateLoops( this, mesh );
                    }
                }
            }

            // context is not cleared here; the next start clears it.
            QuadEdgeOps.verifyMesh( mesh );

            payload = null;
        }
        catch ( Exception e )
        {
            // Every failure ends here with state 0 and the payload not cleared.
            notifyError( 100902 );
        }
    }

    /**
     * Starts with no user data and pauses.
     */
    public void stop()
    {
        // This reports an error first if the machine is not stopped, because start steps back to
        // state 0.
        start( null );
        // From 2, start first reports 100154 and 100153; this ends in state 2 with no payload.
        pause();
    }

    /**
     * Resumes and finishes.
     */
    public void stopAndFinish()
    {
        // resume leaves state 1, so finish reports no missing step of its own.
        resume();
        finish();
    }
}
