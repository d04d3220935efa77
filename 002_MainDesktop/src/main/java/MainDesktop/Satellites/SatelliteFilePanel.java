/*
 * Assembles satellite file downlinks from large-data-transfer packets, shows the progress of the
 * file being received, and lists finished files for saving. displayPacket routes each packet by
 * subtype to processFirstPacket, which reads the file description, or to processOtherPacket, which
 * stores part data by sequence number in downloadPool. Once the pool holds numParts entries,
 * completed() wraps the pool and description in a data-file or image-file object, puts it at the
 * top of the table and completedPool, and calls reset(). The packet handlers, refreshGUI, the
 * cancel handler and the lost-part button all read and write the same download fields. The
 * lost-part button scans the pool for gaps and queues a repeat-parts telecommand on the registered
 * TC panel.
 */
package MainDesktop.Satellites;

import Application.LoadableComponentInterface;

import MainDesktop.MainMDI;
import MainDesktop.Satellites.Download.Masat1DataFile;
import MainDesktop.Satellites.Download.Masat1File;
import MainDesktop.Satellites.Download.Masat1ImageFile;

import java.awt.Color;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.Soltavik_TC_PacketContainer;
import soltavik.telemetry.packet.datafield.FILE.FILEDownlinkConfigurationsBaud;
import soltavik.telemetry.packet.datafield.FILE.FILEDownlinkConfigurationsPower;
import soltavik.telemetry.packet.datafield.FILE.FILETCTMFileType;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_DLPart;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_FirstDLPart;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_RepeatParts;
import soltavik.telemetry.packet.header.Soltavik_Acknowledgement;
import soltavik.telemetry.packet.header.Soltavik_ApplicationProcessID;
import soltavik.telemetry.packet.header.Soltavik_PacketType;
import soltavik.telemetry.packet.header.Soltavik_SequenceFlag;
import soltavik.telemetry.packet.header.Soltavik_ServiceSubType;
import soltavik.telemetry.packet.header.Soltavik_ServiceType;
import soltavik.telemetry.packet.header.Soltavik_TCTMPacketHeader;

@SuppressWarnings("unchecked")
public class SatelliteFilePanel extends JPanel implements SatellitePacketDisplayInterface, LoadableComponentInterface {
	/**
	 * Receives the repeat-parts commands built here; it stays null until registerSatelliteTCPanel
	 * is called, and sendLostPartRequest queues nothing while it is null.
	 */
	private SatelliteTCPanel tcpanel;

	/**
	 * States of the gap scan in jButton1ActionPerformed: FINISHED means outside a run of missing
	 * parts, and LOST means a range has been opened and waits for its last part.
	 */
	private static enum LostPartStatus {
		FINISHED, LOST
	}
	/**
	 * Set true by the first part of either kind, and false by reset; refreshGUI uses it to choose
	 * between the live view and the grey "?" view.
	 */
	private boolean active = false;
	/**
	 * Both times are epoch milliseconds taken from the CCSDS time codes of the first part; -1
	 * means not yet known, and the label then keeps its "?".
	 */
	private long startTime = -1L;
	private long stopTime = -1L;
	/**
	 * -1 means no first part has been read yet, so refreshGUI leaves the DAQ label unchanged.
	 */
	private int daq = -1;
	/**
	 * -1 means no file; it is written by the first part, by setFileID and by every spinner change,
	 * and it is sent as the file id in repeat-parts commands.
	 */
	private int fileNumber = -1;
	/**
	 * A file size of 0 means unknown. A numParts of 0 means no first part has been read, and while
	 * it is 0 the completion check in displayPacket never fires.
	 */
	private int fileSize = 0;
	private int numParts = 0;
	/**
	 * Sequence number of the most recently handled part, shown in the "Last part" label.
	 */
	private int lastPart = 0;
	/**
	 * Highest sequence number seen so far; the lost-part scan uses it as its end while numParts is
	 * still 0.
	 */
	private int maxLastPart = 0;
	/**
	 * ERROR stands for no known type: completed() builds no file for it, and the cancel handler
	 * skips completed() for it.
	 */
	private FILETCTMFileType fileType = FILETCTMFileType.ERROR;
	/**
	 * Maps sequence number to part data; the TreeMap keeps keys in ascending order, and the
	 * synchronized wrapper guards single calls on the map. The first part only sets fields and is
	 * never put here, so the size counts data parts only.
	 */
	private Map<Integer, byte[]> downloadPool;
	/**
	 * Newest file first, so index i matches table row i, because addCompletedFile inserts into
	 * both at position 0.
	 */
	private LinkedList<Masat1File> completedPool = new LinkedList<Masat1File>();

	/**
	 * Creates new form SatelliteFilePanel
	 */
	public SatelliteFilePanel() {
		// Builds the widgets first, because every other method reads them.
		initComponents();
		this.downloadPool = Collections.synchronizedMap(new TreeMap<Integer, byte[]>());
	}

	/**
	 * Set the file ID
	 * 
	 * @param id
	 */
	public void setFileID(int id) {
		// Any later first part, spinner change or reset overwrites this value.
		this.fileNumber = id;
	}

	/**
	 * Sets the TC panel that lost-part requests are queued on.
	 */
	public void registerSatelliteTCPanel(SatelliteTCPanel tcpanel) {
		this.tcpanel = tcpanel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Application.LoadableComponentInterface#getLoadingComponentsName()
	 */
	@Override
	public String getLoadingComponentsName() {
		return "Satellite File Packets Panel created.";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Application.LoadableComponentInterface#initialize()
	 */
	@Override
	public List<LoadableComponentInterface> initialize() {
		// The fields still hold their start values, so refreshGUI shows the grey "?" view. reset
		// then installs an empty pool, and null means no further components to load.
		this.refreshGUI();
		this.refreshButtons();
		this.reset();
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Application.LoadableComponentInterface#shutdown()
	 */
	@Override
	public void shutdown() {
	}

	/**
	 * Turns the selected table row into the matching completedPool entry, since both lists share
	 * the same order. Image files may be saved only as binary, data files as binary or text, and
	 * ERROR files not at all; with no row selected both save buttons are off.
	 */
	private void refreshButtons() {
		int select = this.jTable1.getSelectedRow();
		if (select != -1) {
			Masat1File con = this.completedPool.get(select);
			switch (con.getFileType()) {
			case ERROR:
				this.jButton2.setEnabled(false);
				this.jButton3.setEnabled(false);
				break;
			case PICTURE_80X64:
			case PICTURE_160X128:
			case PICTURE_320X240:
			case PICTURE_640X480:
				this.jButton2.setEnabled(true);
				this.jButton3.setEnabled(false);
				break;
			case DATA_FILE:
				this.jButton2.setEnabled(true);
				this.jButton3.setEnabled(true);
				break;
			}
		} else {
			this.jButton2.setEnabled(false);
			this.jButton3.setEnabled(false);
		}
	}

	// -------------------------------------- displaying
	private synchronized void refreshGUI() {
		if (this.active) {
			this.jSpinner1.setEnabled(true);
			if (this.fileNumber > -1) {
				// setValue fires jSpinner1StateChanged, which writes the same number back into
				// fileNumber.
				this.jSpinner1.setValue(this.fileNumber);
			}
			this.jLabel5.setForeground(Color.BLACK);
			// Shows stored data parts over the total, e.g. "3/9"; before the first part the total
			// shows as "?", as in "3/?".
			this.jLabel5.setText(Integer.toString(this.downloadPool.size()) + "/" + (this.numParts == 0 ? "?" : Integer.toString(this.numParts)));

			if (this.fileType != FILETCTMFileType.ERROR) {
				this.jLabel7.setForeground(Color.BLACK);
				this.jLabel7.setText(this.fileType.toString());
			}
			this.jLabel8.setForeground(Color.BLACK);
			this.jLabel8.setText(Integer.toString(this.lastPart));

			if (this.fileSize != 0) {
				this.jLabel11.setForeground(Color.BLACK);
				this.jLabel11.setText(Integer.toString(this.fileSize) + " byte");
			}
			if (this.daq != -1) {
				this.jLabel12.setForeground(Color.BLACK);
				this.jLabel12.setText(Integer.toString(this.daq));
			}
			if (this.startTime != -1L) {
				this.jLabel15.setForeground(Color.BLACK);
				this.jLabel15.setText(new Timestamp(this.startTime).toString());
			}
			if (this.stopTime != -1L) {
				this.jLabel16.setForeground(Color.BLACK);
				this.jLabel16.setText(new Timestamp(this.stopTime).toString());
			}

			// The bar's range is set only once the total is known, so before the first part the
			// bar is not updated in the active view.
			if (this.numParts != 0) {
				this.jProgressBar1.setMinimum(0);
				this.jProgressBar1.setMaximum(this.numParts);
				this.jProgressBar1.setValue(this.downloadPool.size());
			}
			this.jButton1.setEnabled(true);
			this.cancelButton.setEnabled(true);
		} else {
			this.jSpinner1.setEnabled(false);
			this.jLabel5.setForeground(Color.LIGHT_GRAY);
			this.jLabel5.setText("?/?");

			this.jLabel7.setForeground(Color.LIGHT_GRAY);
			this.jLabel7.setText("?");
			this.jLabel8.setForeground(Color.LIGHT_GRAY);
			this.jLabel8.setText("?");

			this.jLabel11.setForeground(Color.LIGHT_GRAY);
			this.jLabel11.setText("?");
			this.jLabel12.setForeground(Color.LIGHT_GRAY);
			this.jLabel12.setText("?");
			this.jLabel15.setForeground(Color.LIGHT_GRAY);
			this.jLabel15.setText("?");
			this.jLabel16.setForeground(Color.LIGHT_GRAY);
			this.jLabel16.setText("?");

			// Called after reset, the pool is empty and numParts is 0, so the bar shows empty.
			this.jProgressBar1.setValue(this.downloadPool.size());
			this.jProgressBar1.setMinimum(0);
			this.jProgressBar1.setMaximum(this.numParts);

			this.jButton1.setEnabled(false);
			this.jCheckBox1.setEnabled(false);
			this.cancelButton.setEnabled(false);
		}
		this.repaint();
	}

	// --------------------------------- jTable1-----------------------------------
	private void addCompletedFile(Masat1File con) {
		((DefaultTableModel) this.jTable1.getModel()).insertRow(0, new Object[] { new Timestamp(System.currentTimeMillis()).toString(), con.getDAQ(), new Timestamp(con.getStartTime()).toString(), new Timestamp(con.getStopTime()).toString(),
				con.getFileSize() + " byte", con.getFileType().toString(), con.getFileNumber() });
		// Keeps completedPool indexes in step with table rows for refreshButtons and the save
		// handlers.
		this.completedPool.addFirst(con);
		this.jTable1.setRowSelectionInterval(0, 0);
		this.refreshButtons();
	}

	// ------------------------------- process packets--------------------------------------
	private void completed() {
		Masat1File con;

		switch (this.fileType) {
		case DATA_FILE:
			// The pool map object itself is passed in. reset later installs a new map instead of
			// clearing this one, so this class does not empty the data a completed file holds.
			con = new Masat1DataFile(this.daq, this.startTime, this.stopTime, this.fileNumber, this.fileSize, this.numParts, this.fileType, this.downloadPool);
			break;
		case PICTURE_80X64:
		case PICTURE_160X128:
		case PICTURE_320X240:
		case PICTURE_640X480:
			con = new Masat1ImageFile(this.daq, this.startTime, this.stopTime, this.fileNumber, this.fileSize, this.numParts, this.fileType, this.downloadPool);
			break;
		default:
			con = null;
		}

		if (con != null) {
			this.addCompletedFile(con);
		}
		this.reset();
	}

	// -------------------------------- reset ---------------------------------------------
	private void reset() {
		this.active = false;
		this.daq = -1;
		this.startTime = -1L;
		this.stopTime = -1L;
		this.fileNumber = -1;
		this.fileSize = 0;
		this.fileType = FILETCTMFileType.ERROR;
		this.numParts = 0;
		this.lastPart = 0;
		this.maxLastPart = 0;

		// A new map rather than clear(), so the map already handed to a completed file keeps its
		// entries.
		this.downloadPool = Collections.synchronizedMap(new TreeMap<Integer, byte[]>());
	}

	/*
	 * Reads the file description from the first downlink part.
	 */
	private void processFirstPacket(Soltavik_GeneralTCTMPacket packet) {
		if (packet.getDatafield() instanceof Soltavik_PacketDF_FILE_FirstDLPart) {
			Soltavik_PacketDF_FILE_FirstDLPart sp = (Soltavik_PacketDF_FILE_FirstDLPart) packet.getDatafield();

			// The first part is not stored in the pool, so the target count leaves it out; for
			// example, 10 packages give numParts 9, and the file completes when parts 1 to 9 are
			// in the pool.
			this.numParts = sp.getNumberOfPackages() - 1;
			this.fileNumber = sp.getFileId();
			this.fileType = sp.getFileType();
			// The data unit length is narrowed to int for display and for the file object.
			this.fileSize = (int) sp.getDataUnitLength();
			this.lastPart = sp.getSequenceNumber();
			this.startTime = sp.getStartTimeCode().getCCSDSTime().getTime();
			this.stopTime = sp.getStopTimeCode().getCCSDSTime().getTime();
			this.daq = sp.getAdditionalFileInformation();

			if (!this.active) {
				this.active = true;
			}
		}
	}

	/**
	 * Handles intermediate, last and non-zero repeated parts. The datafield is cast without a
	 * check, so a datafield of any other type throws ClassCastException.
	 */
	private void processOtherPacket(Soltavik_GeneralTCTMPacket packet) {
		Soltavik_PacketDF_FILE_DLPart sp = (Soltavik_PacketDF_FILE_DLPart) packet.getDatafield();

		this.lastPart = sp.getSequenceNumber();

		// Keeps the highest sequence number even when parts arrive out of order, e.g. 5, then 3,
		// leaves 5.
		if (this.lastPart > this.maxLastPart) {
			this.maxLastPart = this.lastPart;
		}

		/*
		 * put byte[] data into the download pool
		 */
		if (!this.downloadPool.containsKey(this.lastPart)) {
			this.downloadPool.put(this.lastPart, sp.getDataUnitPart());

			/*
			 * check if there is a byte mismatch
			 */
			byte[] stored = this.downloadPool.get(this.lastPart);
			byte[] received = sp.getDataUnitPart();
			for (int i = 0; i < stored.length; i++) {
				if (stored[i] != received[i]) {
				}
			}
		}

		// A data part arriving before any first part also activates the view, showing counts with
		// a "?" total.
		if (!this.active) {
			this.active = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see MainDesktop.Satellites.SatellitePacketDisplayInterface#displayPacket(soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket)
	 */
	@Override
	public void displayPacket(Soltavik_GeneralTCTMPacket packet) {
		/*
		 * process the packet
		 */
		switch (packet.getHeader().getServiceType()) {
		// Only large-data-transfer packets are handled; every other service type returns at once
		// without a GUI refresh.
		case LARGE_DATA_TRANSFER_SERVICE:
			switch (packet.getHeader().getServiceSubType()) {
			case FIRST_DOWNLINK_PART_REPORT:
				this.processFirstPacket(packet);
				break;
			case REPEATED_PART_REPORT:
				Soltavik_PacketDF_FILE_DLPart sp = (Soltavik_PacketDF_FILE_DLPart) packet.getDatafield();
				// A repeated part with sequence number 0 stands for the first part and is read as
				// a file description.
				if (sp.getSequenceNumber() == 0) {
					this.processFirstPacket(packet);
					break;
				} else {
					this.processOtherPacket(packet);
				}
				break;
			case INTERMEDIATE_DOWNLINK_PART_REPORT:
			case LAST_DOWNLINK_PART_REPORT:
				this.processOtherPacket(packet);
				break;
			}

			// The numParts != 0 guard keeps an empty pool from matching an unknown total of 0.
			// With numParts 9, the ninth distinct data part triggers completion.
			if (this.numParts != 0 && this.downloadPool.size() == this.numParts) {
				this.completed();

			}
			// After a completion, reset has cleared the fields, so this call shows the grey
			// inactive view.
			this.refreshGUI();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see MainDesktop.Satellites.SatellitePacketDisplayInterface#registerMainMDI(MainDesktop.MainMDI)
	 */
	@Override
	public void registerMainMDI(MainMDI mainMDI) {

	}

	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
	 */
	private void initComponents() {
		this.jPanel1 = new javax.swing.JPanel();
		this.jPanel47 = new javax.swing.JPanel();
		this.jLabel109 = new javax.swing.JLabel();
		this.jScrollPane1 = new javax.swing.JScrollPane();
		this.jTable1 = new javax.swing.JTable();
		this.jPanel2 = new javax.swing.JPanel();
		this.jPanel48 = new javax.swing.JPanel();
		this.jLabel110 = new javax.swing.JLabel();
		this.jCheckBox1 = new javax.swing.JCheckBox();
		this.jPanel3 = new javax.swing.JPanel();
		this.jPanel49 = new javax.swing.JPanel();
		this.jLabel111 = new javax.swing.JLabel();
		this.jLabel1 = new javax.swing.JLabel();
		this.jLabel4 = new javax.swing.JLabel();
		this.jLabel5 = new javax.swing.JLabel();
		this.jLabel6 = new javax.swing.JLabel();
		this.jProgressBar1 = new javax.swing.JProgressBar();
		this.jLabel7 = new javax.swing.JLabel();
		this.jLabel9 = new javax.swing.JLabel();
		this.jLabel3 = new javax.swing.JLabel();
		this.jLabel8 = new javax.swing.JLabel();
		this.jButton1 = new javax.swing.JButton();
		this.jLabel10 = new javax.swing.JLabel();
		this.jLabel11 = new javax.swing.JLabel();
		this.cancelButton = new javax.swing.JButton();
		this.jSpinner1 = new javax.swing.JSpinner();
		this.jLabel2 = new javax.swing.JLabel();
		this.jLabel12 = new javax.swing.JLabel();
		this.jLabel13 = new javax.swing.JLabel();
		this.jLabel14 = new javax.swing.JLabel();
		this.jLabel15 = new javax.swing.JLabel();
		this.jLabel16 = new javax.swing.JLabel();
		this.jButton2 = new javax.swing.JButton();
		this.jButton3 = new javax.swing.JButton();

		this.setBackground(new java.awt.Color(225, 225, 225));
		this.setMaximumSize(new java.awt.Dimension(1044, 490));
		this.setMinimumSize(new java.awt.Dimension(1044, 490));
		this.setPreferredSize(new java.awt.Dimension(1044, 490));

		this.jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		this.jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		this.jPanel1.setMaximumSize(new java.awt.Dimension(1024, 257));
		this.jPanel1.setMinimumSize(new java.awt.Dimension(1024, 257));
		this.jPanel1.setName("Download"); // NOI18N
		this.jPanel1.setPreferredSize(new java.awt.Dimension(1024, 257));
		this.jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		this.jPanel47.setBackground(new java.awt.Color(40, 55, 82));
		this.jPanel47.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		this.jPanel47.setMaximumSize(new java.awt.Dimension(1020, 22));
		this.jPanel47.setMinimumSize(new java.awt.Dimension(1020, 22));
		this.jPanel47.setPreferredSize(new java.awt.Dimension(1020, 22));
		this.jPanel47.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		this.jLabel109.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		this.jLabel109.setForeground(new java.awt.Color(255, 255, 255));
		this.jLabel109.setText("Completed files"); // NOI18N
		this.jLabel109.setAlignmentY(0.0F);
		this.jLabel109.setDoubleBuffered(true);
		this.jPanel47.add(this.jLabel109, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

		this.jPanel1.add(this.jPanel47, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 2, -1, -1));

		// The seven columns are all String and read-only. Their order matches the row array built
		// in addCompletedFile.
		this.jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {}, new String[] { "Download Time", "DAQ id", "Start Time", "Stop Time", "File size", "File type", "File number" }) {
			Class[] types = new Class[] { String.class, String.class, String.class, String.class, String.class, String.class, String.class };
			boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false };

			@Override
			public Class getColumnClass(int columnIndex) {
				return this.types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return this.canEdit[columnIndex];
			}
		});
		// Single selection ensures getSelectedRow names the one file that the save buttons act on.
		this.jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		this.jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				SatelliteFilePanel.this.jTable1MouseClicked(evt);
			}
		});
		this.jTable1.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				SatelliteFilePanel.this.jTable1KeyTyped(evt);
			}
		});
		this.jScrollPane1.setViewportView(this.jTable1);

		this.jPanel1.add(this.jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 25, 1020, 230));

		this.jPanel2.setBackground(new java.awt.Color(255, 255, 255));
		this.jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		this.jPanel2.setMaximumSize(new java.awt.Dimension(410, 166));
		this.jPanel2.setMinimumSize(new java.awt.Dimension(410, 166));
		this.jPanel2.setPreferredSize(new java.awt.Dimension(410, 166));
		this.jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		this.jPanel48.setBackground(new java.awt.Color(40, 55, 82));
		this.jPanel48.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		this.jPanel48.setMaximumSize(new java.awt.Dimension(406, 22));
		this.jPanel48.setMinimumSize(new java.awt.Dimension(406, 22));
		this.jPanel48.setPreferredSize(new java.awt.Dimension(406, 22));
		this.jPanel48.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		this.jLabel110.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		this.jLabel110.setForeground(new java.awt.Color(255, 255, 255));
		this.jLabel110.setText("Automatic download properties"); // NOI18N
		this.jLabel110.setAlignmentY(0.0F);
		this.jLabel110.setDoubleBuffered(true);
		this.jPanel48.add(this.jLabel110, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

		this.jPanel2.add(this.jPanel48, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 2, -1, -1));

		this.jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
		this.jCheckBox1.setText("Automatic download"); // NOI18N
		this.jPanel2.add(this.jCheckBox1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

		this.jPanel3.setBackground(new java.awt.Color(255, 255, 255));
		this.jPanel3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		this.jPanel3.setMaximumSize(new java.awt.Dimension(608, 166));
		this.jPanel3.setMinimumSize(new java.awt.Dimension(608, 166));
		this.jPanel3.setName("Download"); // NOI18N
		this.jPanel3.setPreferredSize(new java.awt.Dimension(608, 166));
		this.jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		this.jPanel49.setBackground(new java.awt.Color(40, 55, 82));
		this.jPanel49.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		this.jPanel49.setMaximumSize(new java.awt.Dimension(604, 22));
		this.jPanel49.setMinimumSize(new java.awt.Dimension(604, 22));
		this.jPanel49.setPreferredSize(new java.awt.Dimension(604, 22));
		this.jPanel49.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		this.jLabel111.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		this.jLabel111.setForeground(new java.awt.Color(255, 255, 255));
		this.jLabel111.setText("File download"); // NOI18N
		this.jLabel111.setAlignmentY(0.0F);
		this.jLabel111.setDoubleBuffered(true);
		this.jPanel49.add(this.jLabel111, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

		this.jPanel3.add(this.jPanel49, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 2, -1, -1));

		this.jLabel1.setText("File number:"); // NOI18N
		this.jPanel3.add(this.jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, -1));

		this.jLabel4.setText("File parts:"); // NOI18N
		this.jPanel3.add(this.jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 40, -1, -1));

		this.jLabel5.setText("?/?");
		this.jPanel3.add(this.jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 40, -1, -1));

		this.jLabel6.setText("File type:"); // NOI18N
		this.jPanel3.add(this.jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 40, -1, -1));

		this.jPanel3.add(this.jProgressBar1, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 100, 200, -1));

		this.jLabel7.setText("?");
		this.jPanel3.add(this.jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 40, -1, -1));

		this.jLabel9.setText("Progress:");
		this.jPanel3.add(this.jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 100, -1, -1));

		this.jLabel3.setText("Last part:");
		this.jPanel3.add(this.jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 70, -1, -1));

		this.jLabel8.setText("?");
		this.jPanel3.add(this.jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 70, -1, -1));

		this.jButton1.setText("Download lost parts");
		this.jButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SatelliteFilePanel.this.jButton1ActionPerformed(evt);
			}
		});
		this.jPanel3.add(this.jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 130, 170, -1));

		this.jLabel10.setText("File size:");
		this.jPanel3.add(this.jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 70, -1, -1));

		this.jLabel11.setText("?");
		this.jPanel3.add(this.jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 70, -1, -1));

		this.cancelButton.setText("Cancel");
		this.cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SatelliteFilePanel.this.cancelButtonActionPerformed(evt);
			}
		});
		this.jPanel3.add(this.cancelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 130, -1, -1));

		// Limits file numbers to 0 through 63 in steps of 1, and every change is copied into
		// fileNumber.
		this.jSpinner1.setModel(new javax.swing.SpinnerNumberModel(0, 0, 63, 1));
		this.jSpinner1.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				SatelliteFilePanel.this.jSpinner1StateChanged(evt);
			}
		});
		this.jPanel3.add(this.jSpinner1, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 70, -1, -1));

		this.jLabel2.setText("DAQ:");
		this.jPanel3.add(this.jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

		this.jLabel12.setText("?");
		this.jPanel3.add(this.jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 40, -1, -1));

		this.jLabel13.setText("Start Time:");
		this.jPanel3.add(this.jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

		this.jLabel14.setText("Stop Time:");
		this.jPanel3.add(this.jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 130, -1, -1));

		this.jLabel15.setText("?");
		this.jPanel3.add(this.jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 100, -1, -1));

		this.jLabel16.setText("?");
		this.jPanel3.add(this.jLabel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 130, -1, -1));

		this.jButton2.setText("Save to Binary File");
		this.jButton2.setEnabled(false);
		this.jButton2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SatelliteFilePanel.this.jButton2ActionPerformed(evt);
			}
		});

		this.jButton3.setText("Save to Text File");
		this.jButton3.setEnabled(false);
		this.jButton3.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SatelliteFilePanel.this.jButton3ActionPerformed(evt);
			}
		});

		// Lays out the top panels in one row, the table panel below them, and the save buttons on
		// a shared baseline at the bottom.
		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
										.addGroup(
												javax.swing.GroupLayout.Alignment.LEADING,
												layout.createSequentialGroup().addContainerGap()
														.addComponent(this.jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(
												javax.swing.GroupLayout.Alignment.LEADING,
												layout.createSequentialGroup().addGap(10, 10, 10)
														.addComponent(this.jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap().addComponent(this.jButton2).addGap(18, 18, 18).addComponent(this.jButton3)))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(this.jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(this.jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jButton2).addComponent(this.jButton3)).addGap(16, 16, 16)));
	}

	/**
	 * Builds one REPEAT_PARTS telecommand asking for the given ranges of file parts again.
	 * sequences holds [first, last] pairs and number is the count of pairs, so sequences needs at
	 * least 2 * number entries. The command is queued on the TC panel set by
	 * registerSatelliteTCPanel, to be sent from there; with no TC panel registered it is dropped.
	 */
	private void sendLostPartRequest(int[] sequences, int number) {
		Soltavik_TCTMPacketHeader header = new Soltavik_TCTMPacketHeader();
		header.setPacketType(Soltavik_PacketType.TC);
		header.setServiceType(Soltavik_ServiceType.LARGE_DATA_TRANSFER_SERVICE);
		header.setServiceSubType(Soltavik_ServiceSubType.REPEAT_PARTS);
		header.setApid(Soltavik_ApplicationProcessID.FILE);
		header.setSequenceFlag(Soltavik_SequenceFlag.STAND_ALONE);
		// Sent as a stand-alone packet with counter 0, asking for both acceptance and execution
		// acknowledgement.
		header.setSequenceCounter(0);
		header.setExecutionAcknowledge(Soltavik_Acknowledgement.ACK_EXECUTION_FLAG);
		header.setAcceptanceAcknowledge(Soltavik_Acknowledgement.ACK_ACCEPTANCE_FLAG);

		
		Soltavik_PacketDF_FILE_RepeatParts repeatParts = new Soltavik_PacketDF_FILE_RepeatParts();
		// Each request asks for a fixed downlink baud rate and power and for immediate execution
		// (delay 0).
		repeatParts.setDownlinkBaudrate(FILEDownlinkConfigurationsBaud.B625);
		repeatParts.setDownlinkPower(FILEDownlinkConfigurationsPower.P100mW);
		repeatParts.setFileId(this.fileNumber);
		repeatParts.setExecutionDelayTime(0L);
		// Range slots are numbered from 1, so pair i of the array fills slot i + 1; e.g. sequences
		// {3,4,7,8} with number 2 fill slots 1 and 2.
		for (int i = 0; i < number; i++) {
			repeatParts.setFirstPacket((i + 1), sequences[i * 2]);
			repeatParts.setLastPacket((i + 1), sequences[i * 2 + 1]);
		}
		
		// The single repeat-parts packet is wrapped in a one-element container, the form
		// addNewCommand takes.
		Soltavik_GeneralTCTMPacket[] array = new Soltavik_GeneralTCTMPacket[1];
		array[0] = new Soltavik_GeneralTCTMPacket(header, repeatParts);
		
		Soltavik_TC_PacketContainer cont = new Soltavik_TC_PacketContainer(array);
		
		if(this.tcpanel != null){
			this.tcpanel.addNewCommand(cont);
		}
	}

	/**
	 * Scans parts 1 through the known total for runs missing from the pool, records each run as a
	 * [first, last] pair, and sends one request for up to four runs. For example, with numParts 9
	 * and parts 1, 2, 5, 6 and 9 stored, it sends the ranges 3–4 and 7–8. Any gaps after the
	 * fourth run are not requested on this click. With numPartsEnd 0 the loop does not run and
	 * nothing is sent.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		int index = 0;
		// Room for four [first, last] pairs, the most that one request carries here.
		int[] sequences = new int[8];
		int numPartsEnd = this.numParts;
		LostPartStatus status = LostPartStatus.FINISHED;
		// Before any first part the total is unknown, so the scan stops at the highest part seen.
		if (numPartsEnd == 0) {
			numPartsEnd = this.maxLastPart;
		}

		for (int i = 1; i <= numPartsEnd; i++) {

			switch (status) {
			case FINISHED:
				if (!this.downloadPool.containsKey(i)) {
					status = LostPartStatus.LOST;
					sequences[index++] = i;
					// A gap of only the final part is closed at once, as no later part closes it.
					if (i == numPartsEnd) {
						sequences[index++] = numPartsEnd;
					}
				}
				break;

			case LOST:
				if (this.downloadPool.containsKey(i)) {
					status = LostPartStatus.FINISHED;
					// A stored part ends the run, so the range closes at the part just before it.
					sequences[index++] = i - 1;
				} else {
					// A run that reaches the end is closed at the last part, so no range is left
					// open when the request is built.
					if (i == numPartsEnd) {
						sequences[index++] = numPartsEnd;
					}
				}
				break;
			}

			// Stops either when all 4 range slots are used or at the last part; by then every
			// range opened has been closed, so index / 2 is the number of ranges.
			if (index == 8 || i == numPartsEnd) {
				this.sendLostPartRequest(sequences, index / 2);
				break;
			}
		}
	}

	/**
	 * Re-evaluates the save buttons whenever a click may have changed the selected row.
	 */
	private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {
		this.refreshButtons();
	}

	/**
	 * Saves the selected file as binary. The button is enabled only while a row is selected, so
	 * the row index is valid.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		this.completedPool.get(this.jTable1.getSelectedRow()).saveBinary(this);
	}

	/**
	 * Same button refresh as for mouse clicks, for selection changes made from the keyboard.
	 */
	private void jTable1KeyTyped(java.awt.event.KeyEvent evt) {
		this.refreshButtons();
	}

	/**
	 * Ends the current download early. If its type is known, the parts received so far become a
	 * completed file. The explicit reset then also covers the ERROR case, and refreshGUI shows the
	 * idle view.
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (this.fileType != FILETCTMFileType.ERROR) {
			this.completed();
		}
		this.reset();
		this.refreshGUI();
	}

	private void jSpinner1StateChanged(javax.swing.event.ChangeEvent evt) {
		// The number model of the spinner always yields an Integer, so the cast holds.
		this.fileNumber = (Integer) this.jSpinner1.getValue();
	}

	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		this.completedPool.get(this.jTable1.getSelectedRow()).saveText(this);
	}

	// Variables declaration - do not modify
	private javax.swing.JButton cancelButton;
	/**
	 * Of these widgets, jLabel5, 7, 8, 11, 12, 15 and 16 show the live download values, and
	 * jButton1, 2 and 3 start the lost-part request, the binary save and the text save.
	 */
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
	private javax.swing.JCheckBox jCheckBox1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel109;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel110;
	private javax.swing.JLabel jLabel111;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel47;
	private javax.swing.JPanel jPanel48;
	private javax.swing.JPanel jPanel49;
	private javax.swing.JProgressBar jProgressBar1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSpinner jSpinner1;
	private javax.swing.JTable jTable1;
	// End of variables declaration
}
