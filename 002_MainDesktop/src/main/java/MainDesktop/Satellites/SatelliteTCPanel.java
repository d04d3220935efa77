package MainDesktop.Satellites;

import Application.LoadableComponentInterface;

import MainDesktop.Satellites.TC.Soltavik_TC_NewTCDialog;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.Soltavik_TC_PacketContainer;
import soltavik.telemetry.packet.header.Soltavik_TCTMPacketHeader;

/**
 * The queue of telecommands: New builds one in the new telecommand dialog, Edit rebuilds the
 * selected one there, and Send hands the selected one's packets to the satellite controller.
 * Commands stay in the queue after sending, so they can be sent again.
 */
@SuppressWarnings("unchecked")
public class SatelliteTCPanel extends JPanel implements LoadableComponentInterface {
	/**
	 * Null until registerSatelliteController is called; until then Send does nothing.
	 */
	private SatelliteControllerInterface controller;
	// Row i of the table is always commandPool.get(i).
	private LinkedList<Soltavik_TC_PacketContainer> commandPool = new LinkedList<Soltavik_TC_PacketContainer>();

	/**
	 * Creates new form SatelliteTCPanel
	 */
	public SatelliteTCPanel() {
		initComponents();
	}

	/**
	 * Sets the controller that Send hands the packets to.
	 */
	public void registerSatelliteController(SatelliteControllerInterface controller) {
		this.controller = controller;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Application.LoadableComponentInterface#getLoadingComponentsName()
	 */
	@Override
	public String getLoadingComponentsName() {
		return "Satellite Telecommand Panel created.";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Application.LoadableComponentInterface#initialize()
	 */
	@Override
	public List<LoadableComponentInterface> initialize() {
		// No row is selected at start, so this disables Edit and Send.
		this.refreshButtons();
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
	 * Adds a command to the end of the queue.
	 */
	public void addNewCommand(Soltavik_TC_PacketContainer container) {
		// The pool entry goes in before the table row, both at the end, so row i stays
		// commandPool.get(i).
		this.commandPool.addLast(container);
		((DefaultTableModel) this.jTable1.getModel()).addRow(this.createRow(container));
	}

	/**
	 * Shows a command by the header of its first packet.
	 */
	private Object[] createRow(Soltavik_TC_PacketContainer container) {
		Soltavik_GeneralTCTMPacket[] packets = container.getPacketArray();
		// An empty packet array throws ArrayIndexOutOfBoundsException here; a command needs at
		// least one packet.
		Soltavik_TCTMPacketHeader header = packets[0].getHeader();
		// Every cell is a String, matching the String class the model reports for all four
		// columns.
		return new Object[] { String.valueOf(header.getApid()), header.getServiceType().toString(), header.getServiceSubType().toString(), Integer.toString(packets.length) };
	}

	/**
	 * Edit and Send need a selected command.
	 */
	private void refreshButtons() {
		// getSelectedRow returns -1 when nothing is selected.
		boolean selected = this.jTable1.getSelectedRow() != -1;
		this.editButton.setEnabled(selected);
		this.sendButton.setEnabled(selected);
	}

	private Soltavik_TC_NewTCDialog createDialog() {
		// The owner is null while the panel is not inside a Frame.
		return new Soltavik_TC_NewTCDialog((java.awt.Frame) SwingUtilities.getAncestorOfClass(java.awt.Frame.class, this), true);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		this.jPanel1 = new javax.swing.JPanel();
		this.jPanel47 = new javax.swing.JPanel();
		this.jLabel109 = new javax.swing.JLabel();
		this.jScrollPane1 = new javax.swing.JScrollPane();
		this.jTable1 = new javax.swing.JTable();
		this.newButton = new javax.swing.JButton();
		this.editButton = new javax.swing.JButton();
		this.sendButton = new javax.swing.JButton();

		this.setBackground(new java.awt.Color(225, 225, 225));

		this.jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		this.jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		// jPanel1 is 1024 x 257: the title bar at (2, 2) is 22 high, and the table below it starts
		// at y 25 and is 230 high, so it ends at 255.
		this.jPanel1.setPreferredSize(new java.awt.Dimension(1024, 257));
		this.jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		this.jPanel47.setBackground(new java.awt.Color(40, 55, 82));
		this.jPanel47.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		this.jPanel47.setPreferredSize(new java.awt.Dimension(1020, 22));
		this.jPanel47.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		this.jLabel109.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		this.jLabel109.setForeground(new java.awt.Color(255, 255, 255));
		this.jLabel109.setText("Telecommands"); // NOI18N
		this.jPanel47.add(this.jLabel109, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

		this.jPanel1.add(this.jPanel47, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 2, -1, -1));

		// All columns are read-only strings. Rows are added through addNewCommand and replaced by Edit.
		this.jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {}, new String[] { "APID", "Service", "Subtype", "Packets" }) {
			Class[] types = new Class[] { String.class, String.class, String.class, String.class };
			boolean[] canEdit = new boolean[] { false, false, false, false };

			@Override
			public Class getColumnClass(int columnIndex) {
				return this.types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return this.canEdit[columnIndex];
			}
		});
		// At most one row is selected, so Edit and Send always act on a single command.
		this.jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// Keeps Edit and Send in step with the selection, including when Edit removes and
		// reinserts a row.
		this.jTable1.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			@Override
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				SatelliteTCPanel.this.refreshButtons();
			}
		});
		this.jScrollPane1.setViewportView(this.jTable1);

		this.jPanel1.add(this.jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 25, 1020, 230));

		this.newButton.setText("New");
		this.newButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SatelliteTCPanel.this.newButtonActionPerformed(evt);
			}
		});

		this.editButton.setText("Edit");
		this.editButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SatelliteTCPanel.this.editButtonActionPerformed(evt);
			}
		});

		this.sendButton.setText("Send");
		this.sendButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SatelliteTCPanel.this.sendButtonActionPerformed(evt);
			}
		});

		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// The three buttons sit in a row under jPanel1, 18 pixels apart.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(this.jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGroup(layout.createSequentialGroup().addComponent(this.newButton).addGap(18, 18, 18).addComponent(this.editButton).addGap(18, 18, 18).addComponent(this.sendButton)))
						.addContainerGap()));
		// The buttons share a baseline, set an unrelated gap below jPanel1.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.newButton).addComponent(this.editButton).addComponent(this.sendButton))
						.addContainerGap()));
	}

	/**
	 * Opens the new telecommand dialog and queues the command it builds.
	 */
	private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {
		Soltavik_TC_NewTCDialog dialog = this.createDialog();
		// The return status is read right after setVisible, which relies on setVisible returning
		// only once the dialog is closed.
		dialog.setVisible(true);
		if (dialog.getReturnStatus() == Soltavik_TC_NewTCDialog.RET_OK) {
			this.addNewCommand(new Soltavik_TC_PacketContainer(dialog.getPacketArray()));
		}
	}

	/**
	 * Opens the selected command in the dialog and replaces it with the command built there.
	 * Cancel keeps it unchanged. The button is enabled only while a row is selected.
	 */
	private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// No row sorter is set, so the view row is also the model row and the commandPool index.
		int select = this.jTable1.getSelectedRow();
		Soltavik_TC_NewTCDialog dialog = this.createDialog();
		// The dialog gets the current packets before it is shown.
		dialog.updatePacketArray(this.commandPool.get(select).getPacketArray());
		dialog.setVisible(true);
		if (dialog.getReturnStatus() == Soltavik_TC_NewTCDialog.RET_OK) {
			Soltavik_TC_PacketContainer container = new Soltavik_TC_PacketContainer(dialog.getPacketArray());
			// The same index is used in the pool and the table, so row i stays commandPool.get(i).
			this.commandPool.set(select, container);
			DefaultTableModel model = (DefaultTableModel) this.jTable1.getModel();
			// Removing the selected row clears the selection, which disables Edit and Send through
			// the listener; the reselect below turns them back on.
			model.removeRow(select);
			model.insertRow(select, this.createRow(container));
			this.jTable1.setRowSelectionInterval(select, select);
		}
	}

	/**
	 * Hands the selected command's packets, in order, to the controller's transmit queue. The
	 * button is enabled only while a row is selected.
	 */
	private void sendButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Without a registered controller the click is ignored.
		if (this.controller != null) {
			// Packets go out in array order, and the command stays in the pool so it can be sent
			// again.
			for (Soltavik_GeneralTCTMPacket packet : this.commandPool.get(this.jTable1.getSelectedRow()).getPacketArray()) {
				this.controller.addTxPacket(packet);
			}
		}
	}

	// Variables declaration - do not modify
	private javax.swing.JButton editButton;
	private javax.swing.JLabel jLabel109;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel47;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable1;
	private javax.swing.JButton newButton;
	private javax.swing.JButton sendButton;
	// End of variables declaration
}
